package net.calsalix.character.metrics.faststats;

import java.net.URI;
import java.util.UUID;

import org.jspecify.annotations.NullMarked;

/// Settings of a context.
///
/// @param serverId identifies this server across submissions, fixed for the life of a context
/// @param debug    whether debug messages are printed
/// @param address  base address that metrics and errors are posted below
@NullMarked
public record Config(UUID serverId, boolean debug, URI address) {
}
