package net.calsalix.character.mineskin.request;

/**
 * Functional interface for intercepting responses after they are received from the MineSkin API.
 *
 * @param <R> The type of the response.
 */
@FunctionalInterface
public interface ResponseInterceptor<R> {

    /**
     * Performs the interception logic for the response.
     *
     * @param response The response to intercept.
     */
    void intercept(R response);

}
