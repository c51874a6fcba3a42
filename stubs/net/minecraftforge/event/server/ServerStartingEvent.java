// Stand-in for Forge: fired when the server starts, before it ticks.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
    public ServerStartingEvent(MinecraftServer server) {
    }
}
