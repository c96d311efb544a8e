package net.calsalix.character.metrics.faststats.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NonNls;

/// Annotation for source IDs.
///
/// Source IDs are used to identify datasets and custom charts.
/// They must contain only lowercase letters, digits, and underscores.
@Retention(RetentionPolicy.CLASS)
@Target({
        ElementType.METHOD,
        ElementType.FIELD,
        ElementType.PARAMETER,
        ElementType.LOCAL_VARIABLE
})
@NonNls
@Pattern(SourceId.PATTERN)
public @interface SourceId {
    // The pattern is anchored and needs at least one character, so the whole ID must match.
    // "player_count" passes; "Player-Count" and "a b" fail.
    String PATTERN = "^[a-z0-9_]+$";
}
