// Stand-in for Forge: tracks the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /**
     * Forge also posts ServerAboutToStartEvent here; this stub only records the server.
     */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    public static void handleServerStopped(MinecraftServer server) {
        if (currentServer == server) currentServer = null;
    }
}
