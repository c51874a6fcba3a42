package com.example.villagerecruits;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import standin.StandInServer;

/**
 * Starts the mod in the stand-in host for one test: a fresh server with its overworld. The host
 * loads the mod once per JVM, as a game launch does, and every start is a new world.
 */
public final class TestHost {
    public final MinecraftServer server;
    public final ServerLevel level;

    public TestHost() {
        try {
            server = StandInServer.start(Files.createTempDirectory(Files.createDirectories(Path.of("target")), "vr-test"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        level = server.m_129783_();
    }

    /** Runs a command through the dispatcher as an operator console; returns the feedback lines. */
    public List<String> run(String command) {
        List<String> out = new ArrayList<>();
        server.getCommands().performPrefixedCommand(
                new CommandSourceStack(c -> out.add(c.getString()), level, 4, "Server", null), command);
        return out;
    }

    /** Runs a command as the player; returns the messages the player got. */
    public List<String> runAs(ServerPlayer player, String command) {
        player.getReceivedMessages().clear();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return player.getReceivedMessages().stream().map(Component::getString).toList();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Fills the layer y from (x0, z0) to (x1, z1) with the block. */
    public void fill(Block block, int x0, int y, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++)
                level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }
}
