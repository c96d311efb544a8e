// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.context;

public record ParsedArgument<T>(StringRange range, T result) {
}
