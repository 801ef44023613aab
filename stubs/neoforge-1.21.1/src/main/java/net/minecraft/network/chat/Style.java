// Stand-in for Minecraft 1.21.1's Style: the colour of a text component (immutable).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final ChatFormatting color;

    private Style(ChatFormatting color) {
        this.color = color;
    }

    public Style withColor(ChatFormatting color) {
        return new Style(color);
    }
}
