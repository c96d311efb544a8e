@NullMarked
@ApiStatus.Internal
package net.calsalix.character.metrics.faststats.internal;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
