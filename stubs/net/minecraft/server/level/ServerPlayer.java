// Stand-in for Minecraft 1.20.1: a player on the server, with a permission level, recording the messages it gets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private int permissionLevel;
    private final List<Component> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public void setPermissionLevel(int level) { permissionLevel = level; }
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, (ServerLevel) m_9236_(), permissionLevel, m_6302_(), this);
    }

    @Override public void m_213846_(Component message) { received.add(message); }
    /** Chat or action-bar message; both are recorded. */
    public void m_5661_(Component message, boolean actionBar) { received.add(message); }
    public List<Component> getReceivedMessages() { return received; }
}
