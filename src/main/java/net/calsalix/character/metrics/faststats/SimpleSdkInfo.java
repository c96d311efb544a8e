package net.calsalix.character.metrics.faststats;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
record SimpleSdkInfo(String name, String version, @Nullable String buildId) implements SdkInfo {
    @Override
    public String getUserAgent() {
        // The build id goes in a comment, which the User-Agent grammar allows after a product.
        return name + "/" + version + (buildId != null ? " (" + buildId + ")" : "");
    }
}
