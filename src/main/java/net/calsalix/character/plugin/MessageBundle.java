package net.calsalix.character.plugin;

import java.util.ResourceBundle;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.jspecify.annotations.NullMarked;

/**
 * The plug-in's messages, MiniMessage text from the {@code messages.properties} resource of its jar.
 */
@NullMarked
public final class MessageBundle {
    private final ResourceBundle messages = ResourceBundle.getBundle("messages");

    public Component component(final String key, final Audience sender, final TagResolver... resolvers) {
        // The sender is the target of the parse, so target aware tags render for whoever reads it.
        return MiniMessage.miniMessage().deserialize(messages.getString(key), sender, resolvers);
    }

    public void sendMessage(final Audience sender, final String key, final TagResolver... resolvers) {
        sender.sendMessage(component(key, sender, resolvers));
    }
}
