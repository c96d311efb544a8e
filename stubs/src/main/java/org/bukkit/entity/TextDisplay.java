// Stand-in for the Paper/Bukkit server API, written for this project from its callers.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.Color;
import org.jspecify.annotations.Nullable;

public interface TextDisplay extends Display {
    Component text();
    void text(Component text);
    byte getTextOpacity();
    void setTextOpacity(byte opacity);
    TextAlignment getAlignment();
    void setAlignment(TextAlignment alignment);
    @Nullable Color getBackgroundColor();
    void setBackgroundColor(@Nullable Color backgroundColor);
    boolean isDefaultBackground();
    void setDefaultBackground(boolean defaultBackground);
    int getLineWidth();
    void setLineWidth(int lineWidth);
    boolean isSeeThrough();
    void setSeeThrough(boolean seeThrough);
    boolean isShadowed();
    void setShadowed(boolean shadowed);

    /**
     * Only CENTER and LEFT here; Bukkit's TextAlignment also has RIGHT.
     */
    enum TextAlignment { CENTER, LEFT }
}
