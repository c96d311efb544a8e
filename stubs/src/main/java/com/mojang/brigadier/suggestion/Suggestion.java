// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

/** A text to put in place of the given range of the input. */
public record Suggestion(StringRange range, String text) {
}
