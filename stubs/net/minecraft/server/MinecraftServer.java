// Stand-in for Minecraft 1.20.1: a server with an overworld that ticks its levels and runs console commands.
package net.minecraft.server;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class MinecraftServer implements CommandSource {
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList(this);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private volatile Thread runningThread;

    public MinecraftServer(Path gameDir) {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
    }

    /** overworld. */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getAllLevels. */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return playerList;
    }

    public Scoreboard getScoreboard() { return scoreboard; }
    public Commands getCommands() { return commands; }

    /** getRunningThread: the thread that last ran {@link #tickServer()}; null before the first tick. */
    public Thread m_6304_() { return runningThread; }

    /**
     * One server tick: ServerTickEvent START; for each level, LevelTickEvent START, the level's tick,
     * LevelTickEvent END; then ServerTickEvent END.
     */
    public void tickServer() {
        runningThread = Thread.currentThread();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** The console's source: operator level 4 in the overworld, no entity. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, m_129783_(), 4, "Server", null);
    }

    /** Runs a console command; its feedback is printed to standard output. */
    public int runCommand(String line) {
        return commands.performPrefixedCommand(createCommandSourceStack(), line);
    }

    /** Console messages go to standard output, section-sign codes stripped as in a plain log. */
    @Override
    public void m_213846_(Component component) {
        System.out.println(ChatFormatting.stripFormatting(component.getString()));
    }

    /** Saves every level's data, fires LevelEvent.Unload for each level and clears the current server. */
    public void stopServer() {
        for (ServerLevel level : levels.values()) {
            level.m_8895_().save();
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
