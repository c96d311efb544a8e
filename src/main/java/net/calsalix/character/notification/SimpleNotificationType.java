/*
 * Implements notification types as records that pair a name and an input class with a sender
 * callback, which delivers the input to a player. Four constants cover sound, chat message, title
 * and action bar. The three text-based ones parse their input as MiniMessage, using one set of
 * placeholders built from the player, the character and the click action.
 */
package net.calsalix.character.notification;

import net.kyori.adventure.key.KeyPattern;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Formatter;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.title.Title;
import net.calsalix.character.action.ClickAction;

import org.bukkit.entity.Player;

record SimpleNotificationType<T>(@KeyPattern.Value String name, Class<T> type, NotificationType.Sender<T> sender) implements NotificationType<T> {
    /**
     * Plays the sound as given; sound input gets no placeholder handling.
     */
    public static final NotificationType<Sound> PLAY_SOUND = NotificationType.create("sound", Sound.class,
            (player, character, action, input) -> player.playSound(input));
    public static final NotificationType<String> MESSAGE = NotificationType.create("message", String.class,
            (player, character, action, input) -> player.sendMessage(MiniMessage.miniMessage().deserialize(input, placeholders(player, character, action))));
    public static final NotificationType<UnparsedTitle> TITLE = NotificationType.create("title", UnparsedTitle.class,
            (player, character, action, input) -> {
                // Title and subtitle are parsed separately but with the same resolvers, so both
                // can use the same placeholders.
                var miniMessage = MiniMessage.miniMessage();
                var placeholders = placeholders(player, character, action);
                var title = miniMessage.deserialize(input.title(), placeholders);
                var subtitle = miniMessage.deserialize(input.subtitle(), placeholders);
                // The times from the input are passed through unchanged and may be null.
                player.showTitle(Title.title(title, subtitle, input.times()));
            });
    public static final NotificationType<String> ACTIONBAR = NotificationType.create("actionbar", String.class,
            (player, character, action, input) -> player.sendActionBar(MiniMessage.miniMessage().deserialize(input, placeholders(player, character, action))));

    /**
     * Cooldowns are turned from milliseconds into decimal seconds, so a 2500 ms cooldown shows as
     * 2.5. The player name is inserted as parsed MiniMessage, while the character name is inserted
     * unparsed as literal text. An action without a permission shows "undefined". The resolvers
     * are rebuilt on every send, so the remaining cooldown is current for that player.
     */
    private static TagResolver[] placeholders(Player player, net.calsalix.character.Character character, ClickAction<?> action) {
        return new TagResolver[]{
                Formatter.number("cooldown", action.getCooldown().toMillis() / 1000d),
                Formatter.number("remaining-cooldown", action.getRemainingCooldown(player).toMillis() / 1000d),
                Placeholder.parsed("player", player.getName()),
                Placeholder.unparsed("character", character.getName()),
                Placeholder.parsed("permission", action.getPermission().orElse("undefined"))
        };
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    @Override
    public @KeyPattern.Value String getName() {
        return name;
    }

    @Override
    public NotificationType.Sender<T> getSender() {
        return sender;
    }
}
