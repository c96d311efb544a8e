// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.context;

/** A span of the input, from start (inclusive) to end (exclusive). */
public record StringRange(int start, int end) {
}
