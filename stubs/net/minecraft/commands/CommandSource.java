// Stand-in for Minecraft 1.20.1: something that can receive command feedback (console, entity).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /** sendSystemMessage. */
    void m_213846_(Component component);
}
