// Stand-in for Minecraft 1.20.1: a level on the client side (isClientSide true).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final Scoreboard scoreboard = new Scoreboard();

    public ClientLevel() { super(Level.f_46428_, true); }

    @Override public Scoreboard getScoreboard() { return scoreboard; }
}
