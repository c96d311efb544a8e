// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
