// Stand-in server runtime: a player, with name, permissions and sight, recording what it is sent.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.jspecify.annotations.Nullable;

public final class StandInPlayer extends StandInEntity {
    private final String name;
    private final Set<String> permissions;
    /** Entities shown (true) or hidden (false) to this player against their visibility by default. */
    private final Map<UUID, Boolean> sight = new HashMap<>();
    private final List<Received> received = new ArrayList<>();

    /** What the player received; kind is message, actionbar, title or sound, text its plain form. */
    public record Received(String kind, Object value, String text) {
    }

    private StandInPlayer(StandInServer server, StandInWorld world, String name, Location location, Set<String> permissions) {
        // The id an offline-mode server gives the name.
        super(server, world, Player.class, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.permissions = Set.copyOf(permissions);
    }

    /** A new player, not yet added to the world. */
    public static Player create(StandInServer server, StandInWorld world, String name, Location location, Set<String> permissions) {
        return (Player) new StandInPlayer(server, world, name, location, permissions).proxy;
    }

    public static StandInPlayer of(Player player) {
        return (StandInPlayer) StandInEntity.of(player);
    }

    public List<Received> received() {
        return List.copyOf(received);
    }

    @Override
    String describe() {
        return "Player{" + name + "}";
    }

    @Override
    boolean immune() {
        var mode = get("GameMode");
        return mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
    }

    @Override
    @Nullable Object handle(String method, Object[] args) {
        return switch (method) {
            case "getName" -> name;
            // Only names in the fixed set count here; Bukkit's hasPermission also weighs operator
            // status, permission defaults and attachments, and a Permission argument fails this
            // String cast.
            case "hasPermission" -> permissions.contains((String) args[0]);
            case "canSee" -> {
                var entity = (Entity) args[0];
                yield sight.getOrDefault(entity.getUniqueId(), entity.isVisibleByDefault()) || entity == proxy;
            }
            // The hiding plug-in in args[0] is ignored, so one showEntity reveals the entity even
            // where a server would keep it hidden for another plug-in that hid it.
            case "showEntity" -> sight.put(((Entity) args[1]).getUniqueId(), true);
            case "canUseEquipmentSlot" -> args[0] != EquipmentSlot.BODY && args[0] != EquipmentSlot.SADDLE;
            case "spawnParticle" -> null;
            // Only the first component argument is recorded; a plain String message, which Bukkit
            // delivers, is dropped.
            case "sendMessage" -> Arrays.stream(args).filter(ComponentLike.class::isInstance).findFirst()
                    .map(message -> record("message", ((ComponentLike) message).asComponent())).orElse(null);
            case "sendActionBar" -> record("actionbar", ((ComponentLike) args[0]).asComponent());
            case "showTitle" -> record("title", args[0]);
            case "playSound" -> record("sound", args[0] instanceof Location ? args[1] : args[0],
                    args[0] instanceof Sound sound ? sound.name().asString() + " " + sound.source().name().toLowerCase(Locale.ROOT)
                            + " " + sound.volume() + " " + sound.pitch()
                            : ((org.bukkit.Sound) args[1]).getKey().asString() + " " + ((SoundCategory) args[2]).name().toLowerCase(Locale.ROOT)
                            + " " + args[3] + " " + args[4]);
            default -> super.handle(method, args);
        };
    }

    private @Nullable Object record(String kind, Object value) {
        var plain = PlainTextComponentSerializer.plainText();
        return record(kind, value, value instanceof Title title
                ? plain.serialize(title.title()) + " / " + plain.serialize(title.subtitle())
                : plain.serialize(((ComponentLike) value).asComponent()));
    }

    private @Nullable Object record(String kind, Object value, String text) {
        received.add(new Received(kind, value, text));
        System.out.println("[" + name + "] " + kind + ": " + text);
        return null;
    }
}
