// Stand-in for Minecraft 1.20.1: the server's players (those in its levels) and the simulation distance.
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerList {
    private final MinecraftServer server;
    private int simulationDistance = 10;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getSimulationDistance, in chunks. */
    public int m_184213_() {
        return simulationDistance;
    }

    public void setSimulationDistance(int simulationDistance) {
        this.simulationDistance = simulationDistance;
    }

    /** Every player in the server's levels. */
    public List<ServerPlayer> getPlayers() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) players.addAll(level.m_6907_());
        return players;
    }
}
