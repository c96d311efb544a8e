// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package com.destroystokyo.paper.exception;

public class ServerException extends Exception {
    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
