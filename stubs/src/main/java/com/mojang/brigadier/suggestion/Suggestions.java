// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public record Suggestions(StringRange range, List<Suggestion> list) {
    private static final Suggestions EMPTY = new Suggestions(new StringRange(0, 0), List.of());

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(final Collection<Suggestions> all) {
        return create(all.stream().flatMap(suggestions -> suggestions.list().stream()).toList());
    }

    /** Distinct suggestions, sorted as a player sees them, spanning all their ranges. */
    public static Suggestions create(final Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        var start = suggestions.stream().mapToInt(suggestion -> suggestion.range().start()).min().orElseThrow();
        var end = suggestions.stream().mapToInt(suggestion -> suggestion.range().end()).max().orElseThrow();
        // Unlike Brigadier, which expands each suggestion's text to cover the combined range, this
        // stub leaves every suggestion with its own range and only widens the outer one.
        return new Suggestions(new StringRange(start, end), suggestions.stream().distinct()
                .sorted(Comparator.comparing(Suggestion::text, String.CASE_INSENSITIVE_ORDER)).toList());
    }
}
