package net.calsalix.character.mineskin.request;

/**
 * Functional interface for intercepting requests before they are sent to the MineSkin API.
 *
 * @param <R> the request type
 */
@FunctionalInterface
public interface RequestInterceptor<R> {

    /**
     * Performs the interception logic for the request.
     *
     * @param request The request to intercept.
     */
    void intercept(R request);
}
