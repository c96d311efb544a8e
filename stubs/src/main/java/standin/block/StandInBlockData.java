// Stand-in server runtime: block data (a material and its block states), made by Material.createBlockData() and parsed from text.
package standin.block;

import com.google.common.base.Preconditions;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Gate;
import org.bukkit.block.data.type.Ladder;

/** Doors, gates and ladders have states; every other block has none. */
public class StandInBlockData implements BlockData {
    /** The values each state may take; the first is its default. */
    private static final Map<String, List<String>> VALUES = Map.of(
            "facing", List.of("north", "south", "east", "west"),
            "half", List.of("lower", "upper"),
            "open", List.of("false", "true"));

    private final Material material;
    // Sorted, so the text form lists the states by name; replaced by clone() with a copy.
    private TreeMap<String, String> states = new TreeMap<>();

    private StandInBlockData(Material material, String... states) {
        this.material = material;
        for (var state : states) this.states.put(state, VALUES.get(state).getFirst());
    }

    /** @throws IllegalArgumentException for a material that is no block */
    public static StandInBlockData create(Material material) {
        Preconditions.checkArgument(material.isBlock(), "%s is not a block", material.getKey());
        var name = material.name();
        if (name.endsWith("_DOOR")) return new DoorData(material);
        if (name.endsWith("_FENCE_GATE")) return new GateData(material);
        return material == Material.LADDER ? new LadderData(material) : new StandInBlockData(material);
    }

    /**
     * Reads the text form, {@code [namespace:]block[state=value,...]}, with "minecraft" as the
     * default namespace and unnamed states at their defaults.
     *
     * @throws IllegalArgumentException naming an unknown block, an unknown state or a bad value
     */
    public static StandInBlockData parse(String text) {
        var bracket = text.indexOf('[');
        var id = bracket < 0 ? text : text.substring(0, bracket);
        var key = NamespacedKey.fromString(id);
        var material = Arrays.stream(Material.values())
                .filter(candidate -> candidate.isBlock() && candidate.getKey().equals(key))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown block type '" + id + "'"));
        var data = create(material);
        if (bracket < 0) return data;
        Preconditions.checkArgument(text.endsWith("]"), "Unclosed block states in '%s'", text);
        var body = text.substring(bracket + 1, text.length() - 1);
        if (body.isEmpty()) return data;
        for (var pair : body.split(",", -1)) {
            var parts = pair.split("=", -1);
            Preconditions.checkArgument(parts.length == 2, "Malformed block state '%s' in '%s'", pair, text);
            data.set(parts[0], parts[1]);
        }
        return data;
    }

    String get(String state) {
        return states.get(state);
    }

    void set(String state, String value) {
        Preconditions.checkArgument(states.containsKey(state), "Unknown block state '%s' for %s", state, material.getKey());
        Preconditions.checkArgument(VALUES.get(state).contains(value),
                "Bad value '%s' for block state '%s' of %s", value, state, material.getKey());
        states.put(state, value);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    public String getAsString() {
        return material.getKey() + (states.isEmpty() ? "" : states.entrySet().stream()
                .map(state -> state.getKey() + "=" + state.getValue())
                .collect(Collectors.joining(",", "[", "]")));
    }

    @Override
    public StandInBlockData clone() {
        try {
            var copy = (StandInBlockData) super.clone();
            copy.states = new TreeMap<>(states);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandInBlockData data && data.material == material && data.states.equals(states);
    }

    @Override
    public int hashCode() {
        return Objects.hash(material, states);
    }

    @Override
    public String toString() {
        return getAsString();
    }

    private static class FacingData extends StandInBlockData implements Directional {
        FacingData(Material material, String... states) {
            super(material, states);
        }

        @Override
        public BlockFace getFacing() {
            return BlockFace.valueOf(get("facing").toUpperCase(Locale.ROOT));
        }
    }

    private static class OpenableData extends FacingData implements Openable {
        OpenableData(Material material, String... states) {
            super(material, states);
        }

        @Override
        public boolean isOpen() {
            return Boolean.parseBoolean(get("open"));
        }

        @Override
        public void setOpen(boolean open) {
            set("open", String.valueOf(open));
        }
    }

    private static final class DoorData extends OpenableData implements Door {
        DoorData(Material material) {
            // Only facing, half and open are kept, while a door in the game also has the hinge and
            // powered states, so text naming them is refused here and getAsString never lists
            // them.
            super(material, "facing", "half", "open");
        }

        // The game names the halves of a door lower and upper.
        @Override
        public Half getHalf() {
            return get("half").equals("upper") ? Half.TOP : Half.BOTTOM;
        }
    }

    private static final class GateData extends OpenableData implements Gate {
        GateData(Material material) {
            // A fence gate in the game also has the in_wall and powered states, which this stub
            // neither keeps nor accepts from text.
            super(material, "facing", "open");
        }
    }

    private static final class LadderData extends FacingData implements Ladder {
        LadderData(Material material) {
            // A ladder in the game also has the waterlogged state, which this stub neither keeps
            // nor accepts from text.
            super(material, "facing");
        }
    }
}
