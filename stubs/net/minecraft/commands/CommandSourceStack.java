// Stand-in for Minecraft 1.20.1: who runs a command (source, level, permission level, entity) and where feedback goes.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, ServerLevel level, int permissionLevel, String textName, Entity entity) {
        this.source = source;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.entity = entity;
    }

    /** getPlayer: the executing player, or null for the console and command blocks. */
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** sendSuccess: feedback to the source (the stand-in never broadcasts to operators). */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        source.m_213846_(message.get());
    }

    /** sendFailure: the message in red to the source. */
    public void m_81352_(Component message) {
        source.m_213846_(Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED));
    }

    /** hasPermission. */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getLevel. */
    public ServerLevel m_81372_() {
        return level;
    }

    public Entity getEntity() { return entity; }
}
