/*
 * Builds the Brigadier tree for the notification subcommands list, remove and set, which attach
 * per-trigger notifications (sound, title, chat message, action bar) to a named click action on a
 * character. Every executor first resolves the character and action arguments through action(),
 * which reports a not-found message and returns null so the executor returns 0. Set and remove
 * delegate to the action's notification collection and report either a success key or
 * "nothing.changed". Listing renders each notification with a click that suggests a set command
 * rebuilt from the stored input, so toString has to emit arguments in the order the set branch
 * declares them.
 */
package net.calsalix.character.plugin.command.action.notification;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import core.paper.brigadier.arguments.EnumArgumentType;
import core.paper.brigadier.arguments.codecs.EnumStringCodec;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.RegistryArgumentExtractor;
import io.papermc.paper.registry.RegistryKey;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.minimessage.tag.resolver.Formatter;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.title.Title;
import net.kyori.adventure.util.Ticks;
import net.calsalix.character.Character;
import net.calsalix.character.action.ClickAction;
import net.calsalix.character.notification.Notification;
import net.calsalix.character.notification.NotificationTrigger;
import net.calsalix.character.notification.NotificationType;
import net.calsalix.character.notification.NotificationTypeRegistry;
import net.calsalix.character.notification.UnparsedTitle;
import net.calsalix.character.plugin.CharacterPlugin;
import net.calsalix.character.plugin.command.CharacterCommand;
import net.calsalix.character.plugin.command.action.CharacterActionCommand;
import net.calsalix.character.plugin.command.argument.NotificationTriggerArgumentType;
import net.calsalix.character.plugin.command.brigadier.BrigadierCommand;
import net.calsalix.character.plugin.command.suggestion.CharacterWithActionSuggestionProvider;

import org.bukkit.command.CommandSender;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * With null-marking, unannotated types are non-null; action() is the only member that may return
 * null here.
 */
@NullMarked
public final class CharacterActionNotificationCommand extends BrigadierCommand {
    /**
     * The constructor is private, so an instance exists only inside create, which wires its
     * subcommands onto the base literal.
     */
    private CharacterActionNotificationCommand(CharacterPlugin plugin) {
        super(plugin, "notification", "characters.command.action.notification");
    }

    /**
     * The list, remove and set literals become siblings under the base "notification" literal, and
     * the caller receives the builder to register.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> create(CharacterPlugin plugin) {
        var command = new CharacterActionNotificationCommand(plugin);
        return command.create()
                .then(command.list())
                .then(command.remove())
                .then(command.set());
    }

    private ArgumentBuilder<CommandSourceStack, ?> character() {
        return CharacterCommand.characterArgument(plugin)
                .suggests(new CharacterWithActionSuggestionProvider<>(plugin));
    }

    private ArgumentBuilder<CommandSourceStack, ?> trigger() {
        return Commands.argument("trigger", new NotificationTriggerArgumentType());
    }

    /**
     * Every optional trailing sound argument has its own executes, so the command may stop after
     * sound, source, volume or pitch, and setSound fills in what is missing. Title may stop after
     * title or subtitle, but the three times only execute once fade-out is given, so times are all
     * present or all absent.
     */
    private ArgumentBuilder<CommandSourceStack, ?> set() {
        var sound = Commands.argument("sound", ArgumentTypes.resourceKey(RegistryKey.SOUND_EVENT))
                .executes(this::setSound);
        var source = Commands.argument("sound-source", EnumArgumentType.of(Sound.Source.class, EnumStringCodec.lowerHyphen()))
                .executes(this::setSound);
        // Volume has a lower bound of 0 and no upper bound, while pitch is limited to 0 through 2.
        var volume = Commands.argument("volume", FloatArgumentType.floatArg(0f))
                .executes(this::setSound);
        var pitch = Commands.argument("pitch", FloatArgumentType.floatArg(0f, 2f))
                .executes(this::setSound);

        var title = Commands.argument("title", StringArgumentType.string())
                .executes(this::setTitle);
        var subtitle = Commands.argument("subtitle", StringArgumentType.string())
                .executes(this::setTitle);
        var times = Commands.argument("fade-in", ArgumentTypes.time())
                .then(Commands.argument("stay", ArgumentTypes.time())
                        .then(Commands.argument("fade-out", ArgumentTypes.time())
                                .executes(this::setTitle)));

        // Message and actionbar use a greedy string, so the rest of the line, spaces included, is
        // the text; nothing can follow it.
        return Commands.literal("set")
                .requires(stack -> canUse(stack, "set"))
                .then(character().then(CharacterActionCommand.actionArgument(plugin).then(trigger()
                        .then(Commands.literal(NotificationType.sound().getName())
                                .then(sound.then(source.then(volume.then(pitch)))))
                        .then(Commands.literal(NotificationType.title().getName())
                                .then(title.then(subtitle.then(times))))
                        .then(Commands.literal(NotificationType.message().getName())
                                .then(Commands.argument("message", StringArgumentType.greedyString())
                                        .executes(context -> set(context, NotificationType.message(), context.getArgument("message", String.class)))))
                        .then(Commands.literal(NotificationType.actionbar().getName())
                                .then(Commands.argument("message", StringArgumentType.greedyString())
                                        .executes(context -> set(context, NotificationType.actionbar(), context.getArgument("message", String.class))))))));
    }

    /**
     * Missing arguments default to source MASTER, volume 1 and pitch 1. For example, "sound
     * minecraft:x" alone gives Sound(x, MASTER, 1, 1), and adding "music 0.5" gives Sound(x,
     * MUSIC, 0.5, 1).
     */
    private int setSound(CommandContext<CommandSourceStack> context) {
        var source = tryGetArgument(context, "sound-source", Sound.Source.class).orElse(Sound.Source.MASTER);
        var volume = tryGetArgument(context, "volume", float.class).orElse(1f);
        var pitch = tryGetArgument(context, "pitch", float.class).orElse(1f);
        var sound = RegistryArgumentExtractor.getTypedKey(context, RegistryKey.SOUND_EVENT, "sound");
        return set(context, NotificationType.sound(), Sound.sound(sound, source, volume, pitch));
    }

    private int setTitle(CommandContext<CommandSourceStack> context) {
        var title = context.getArgument("title", String.class);
        var subtitle = tryGetArgument(context, "subtitle", String.class).orElse("");
        // The time argument yields a tick count, and Ticks.duration turns it into a Duration; 40
        // ticks at 20 per second becomes 2 seconds. The null check catches the paths that ended at
        // title or subtitle.
        var fadeIn = tryGetArgument(context, "fade-in", int.class).map(Ticks::duration).orElse(null);
        var stay = tryGetArgument(context, "stay", int.class).map(Ticks::duration).orElse(null);
        var fadeOut = tryGetArgument(context, "fade-out", int.class).map(Ticks::duration).orElse(null);
        if (fadeIn == null || stay == null || fadeOut == null)
            return set(context, NotificationType.title(), new UnparsedTitle(title, subtitle, null));
        var times = Title.Times.times(fadeIn, stay, fadeOut);
        return set(context, NotificationType.title(), new UnparsedTitle(title, subtitle, times));
    }

    /**
     * The type parameter ties the input to the notification type, so a Sound can only be stored
     * under the sound type. The result is 1 when the collection reports a change and 0 otherwise,
     * which serves as the Brigadier result.
     */
    private <T> int set(CommandContext<CommandSourceStack> context, NotificationType<T> type, T input) {
        var action = action(context);
        if (action == null) return 0;
        var trigger = context.getArgument("trigger", NotificationTrigger.class);
        var success = action.getNotifications().set(trigger, type, input);
        sendMessage(context, success ? "character.action.notification.set" : "nothing.changed", trigger, type.getName());
        return success ? 1 : 0;
    }

    private ArgumentBuilder<CommandSourceStack, ?> remove() {
        var type = Commands.argument("type", StringArgumentType.word())
                .suggests((context, builder) -> {
                    NotificationTypeRegistry.registry().getNotificationTypes().stream()
                            .map(NotificationType::getName)
                            .filter(name -> name.contains(builder.getRemaining()))
                            .forEach(builder::suggest);
                    return builder.buildFuture();
                })
                .executes(context -> {
                    var action = action(context);
                    if (action == null) return 0;
                    var trigger = context.getArgument("trigger", NotificationTrigger.class);
                    var name = context.getArgument("type", String.class);
                    // An unknown type name is not an error: it yields false and the
                    // "nothing.changed" message, just like removing a notification that was never
                    // set.
                    var success = NotificationTypeRegistry.registry().getByName(name)
                            .map(notificationType -> action.getNotifications().remove(trigger, notificationType))
                            .orElse(false);
                    sendMessage(context, success ? "character.action.notification.removed" : "nothing.changed", trigger, name);
                    return success ? 1 : 0;
                });
        return Commands.literal("remove")
                .requires(source -> canUse(source, "remove"))
                .then(character().then(CharacterActionCommand.actionArgument(plugin).then(trigger().then(type))));
    }

    private ArgumentBuilder<CommandSourceStack, ?> list() {
        // The trigger is optional. With it, one trigger is listed; without it, every trigger that
        // has notifications is listed.
        return Commands.literal("list")
                .requires(source -> canUse(source, "list"))
                .then(character().then(CharacterActionCommand.actionArgument(plugin)
                        .then(trigger().executes(this::list))
                        .executes(this::list)));
    }

    /**
     * With a trigger given, that trigger is listed even if it has no entries, returning 1. Without
     * one, an empty collection sends the empty message and returns 0; otherwise each distinct
     * trigger is listed once, in the order the stream first yields it.
     */
    private int list(CommandContext<CommandSourceStack> context) {
        var sender = context.getSource().getSender();
        var action = action(context);
        if (action == null) return 0;
        var character = context.getArgument("character", Character.class);
        var name = context.getArgument("action", String.class);
        var trigger = tryGetArgument(context, "trigger", NotificationTrigger.class).orElse(null);
        if (trigger != null) {
            list(sender, character, name, action, trigger);
        } else if (action.getNotifications().isEmpty()) {
            plugin.bundle().sendMessage(sender, "character.action.notification.list.empty",
                    Placeholder.unparsed("character", character.getName()),
                    Placeholder.unparsed("action", name)
            );
            return 0;
        } else action.getNotifications().stream().map(Notification::trigger).distinct()
                .forEach(eachTrigger -> list(sender, character, name, action, eachTrigger));
        return 1;
    }

    /**
     * Each entry shows the rebuilt set command as text, and the click event puts that same command
     * into the sender's chat box for editing. An empty result switches to the per-trigger empty
     * message; count and the joined entries are passed either way.
     */
    private void list(CommandSender sender, Character character, String name, ClickAction<?> action, NotificationTrigger trigger) {
        var notifications = action.getNotifications().findByTrigger(trigger)
                .map(notification -> plugin.bundle().component("character.action.notification.list.entry", sender,
                        Placeholder.unparsed("type", notification.type().getName()),
                        Placeholder.unparsed("command", editCommand(character, name, notification)),
                        Placeholder.styling("edit", ClickEvent.suggestCommand(editCommand(character, name, notification)))
                )).toList();
        var message = notifications.isEmpty() ? "character.action.notification.list.empty.trigger" : "character.action.notification.list.trigger";
        plugin.bundle().sendMessage(sender, message,
                Placeholder.unparsed("character", character.getName()),
                Placeholder.unparsed("action", name),
                Placeholder.unparsed("trigger", trigger.getName()),
                Formatter.number("count", notifications.size()),
                Formatter.joining("notifications", notifications)
        );
    }

    /**
     * The prefix is written out literally and must match the path where this tree is registered,
     * or the suggested command will not parse. Character and action names are inserted unquoted.
     */
    private static String editCommand(Character character, String actionName, Notification<?> notification) {
        return "/character action notification set " + character.getName() +
                " " + actionName +
                " " + notification.trigger().getName() +
                " " + notification.type().getName() +
                " " + toString(notification.input());
    }

    // Formats a notification input as the arguments of the set command
    private static String toString(Object input) {
        return switch (input) {
            case UnparsedTitle title -> {
                // Title and subtitle are quoted where needed so spaces survive the single-string
                // arguments; the subtitle is always written, because times can only follow it.
                var string = quote(title.title()) + " " + quote(title.subtitle());
                var times = title.times();
                // Times are printed as seconds with an "s" unit, which the time argument accepts;
                // a 500 ms fade-in becomes "0.5s" and reads back as 10 ticks.
                yield times == null ? string : string +
                        " " + times.fadeIn().toMillis() / 1e3d + "s" +
                        " " + times.stay().toMillis() / 1e3d + "s" +
                        " " + times.fadeOut().toMillis() / 1e3d + "s";
            }
            // The source is the lower-cased constant name, which matches the lower-hyphen codec
            // for single-word names such as MASTER becoming "master".
            case Sound sound -> sound.name().asString() +
                    " " + sound.source().name().toLowerCase() +
                    " " + sound.volume() +
                    " " + sound.pitch();
            // Message and actionbar inputs are plain strings written as-is, which the greedy
            // argument reads back in full.
            default -> String.valueOf(input);
        };
    }

    // An empty string escapes to nothing, which would read back as no argument, so it is quoted.
    private static String quote(String string) {
        return string.isEmpty() ? "\"\"" : StringArgumentType.escapeIfRequired(string);
    }

    /**
     * The not-found message goes to the sender here, so callers only have to return 0 when the
     * result is null.
     */
    private @Nullable ClickAction<?> action(CommandContext<CommandSourceStack> context) {
        var character = context.getArgument("character", Character.class);
        var name = context.getArgument("action", String.class);
        var action = character.getAction(name).orElse(null);
        if (action == null)
            plugin.bundle().sendMessage(context.getSource().getSender(), "character.action.not_found",
                    Placeholder.unparsed("character", character.getName()),
                    Placeholder.unparsed("action", name)
            );
        return action;
    }

    /**
     * Placeholders are unparsed, so character names, action names and types appear as literal text
     * and are not read as formatting tags.
     */
    private void sendMessage(CommandContext<CommandSourceStack> context, String message, NotificationTrigger trigger, String type) {
        plugin.bundle().sendMessage(context.getSource().getSender(), message,
                Placeholder.unparsed("character", context.getArgument("character", Character.class).getName()),
                Placeholder.unparsed("action", context.getArgument("action", String.class)),
                Placeholder.unparsed("trigger", trigger.getName()),
                Placeholder.unparsed("type", type)
        );
    }

    /**
     * The subcommand is appended to the same node that is passed to the constructor; "set" checks
     * "characters.command.action.notification.set".
     */
    private boolean canUse(CommandSourceStack source, String subcommand) {
        return source.getSender().hasPermission("characters.command.action.notification." + subcommand);
    }
}
