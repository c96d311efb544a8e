/*
 * Declares an empty marker interface with no methods, for response types to implement.
 */
package net.calsalix.character.mineskin.response;

public interface ResponseWithRateLimit {
}
