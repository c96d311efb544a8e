package net.calsalix.character.notification;

import net.kyori.adventure.title.Title;

import org.jspecify.annotations.Nullable;

/**
 * Unparsed title represents a pre-serialized title with placeholders.
 *
 * @param title the title to parse
 * @param subtitle the subtitle to parse
 * @param times time values for fade in, stay, and fade out
 */
public record UnparsedTitle(String title, String subtitle, Title.@Nullable Times times) {}
