// Stand-in for the core.paper.brigadier library, written for this project from its callers.
package core.paper.brigadier.arguments.codecs;

import java.util.Locale;

/** Turns an enum constant's name into the word a player types for it. */
@FunctionalInterface
public interface EnumStringCodec {
    String encode(String name);

    /** ROLLING_OVERRIDE is typed rolling-override. */
    static EnumStringCodec lowerHyphen() {
        return name -> name.toLowerCase(Locale.ROOT).replace('_', '-');
    }
}
