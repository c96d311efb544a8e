// Stand-in server runtime: the key of a registry-backed enum constant, minecraft:<its name in lower case>.
package standin;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public interface KeyedEnum extends Keyed {
    String name();

    @Override
    default NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
