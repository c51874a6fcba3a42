// Stand-in for Minecraft 1.20.1: the player list, here only its simulation distance.
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;

public class PlayerList {
    private final int simulationDistance = 10;

    public PlayerList(MinecraftServer server) {
    }

    /** getSimulationDistance, in chunks. */
    public int m_184213_() {
        return simulationDistance;
    }
}
