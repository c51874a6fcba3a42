// Stand-in for Minecraft 1.20.1: a literal text component whose style can be changed.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;

    public MutableComponent(String text) {
        this.text = text;
    }

    /** withStyle: applies a colour or format. */
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    @Override
    public String getString() { return text; }

    @Override
    public Style getStyle() { return style; }

    @Override
    public String toString() { return text; }
}
