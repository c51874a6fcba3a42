// Stand-in for Minecraft 1.20.1: a chat text component (plain literal text here).
package net.minecraft.network.chat;

public interface Component {
    /** The component's text. */
    String getString();

    Style getStyle();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
