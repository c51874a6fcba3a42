// Stand-in for Minecraft 1.20.1: the colour and formats of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumSet;
import java.util.Set;

/**
 * Unlike Minecraft's Style, this one holds only a colour and a format set, with no click, hover,
 * insertion or font.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return new Style(format, formats);
        EnumSet<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        set.add(format);
        return new Style(color, set);
    }
}
