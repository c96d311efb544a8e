// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.jspecify.annotations.Nullable;

/**
 * The deepest parse: its context, the reader at the place it stopped, and why it stopped there
 * (null when nothing failed).
 */
public record ParseResults<S>(CommandContext<S> context, StringReader reader, @Nullable CommandSyntaxException exception) {
}
