package net.calsalix.character.metrics.faststats;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NonNls;

/// Indicates that an element operates with or holds a FastStats token.
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
@NonNls
@Pattern(Token.PATTERN)
public @interface Token {
    // String.matches compares the whole string, so exactly 32 lowercase letters or digits pass,
    // and uppercase or a 33rd character fails.
    String PATTERN = "[a-z0-9]{32}";
}
