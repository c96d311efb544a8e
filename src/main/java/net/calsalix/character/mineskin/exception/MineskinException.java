package net.calsalix.character.mineskin.exception;

import javax.annotation.Nullable;

/// Base of the client's errors. Unchecked, as they are raised inside asynchronous request
/// pipelines whose callbacks cannot declare checked exceptions.
public class MineskinException extends RuntimeException {
    public MineskinException(String message) {
        super(message);
    }

    public MineskinException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
