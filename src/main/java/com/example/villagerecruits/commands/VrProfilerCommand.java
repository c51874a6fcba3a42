/*
 * Gives operators chat control over VRProfiler, which does all measuring and storage itself. Each
 * subcommand forwards one call and reports back in chat: start needs the source's level and a
 * sampler period, while stop, reset and status only read or change profiler state. report needs
 * the level too; it asks the profiler to build and write the report, then echoes a capped summary
 * and either the file path or the write error.
 */
package com.example.villagerecruits.commands;

import com.example.villagerecruits.profiler.VRProfiler;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * /vrprofiler — profiler for the mod's main-thread CPU.
 *
 *   /vrprofiler start [periodMs]   begin a measurement window (default 10 ms)
 *   /vrprofiler stop               end the window and freeze the counters
 *   /vrprofiler report             build + write the report (file + chat summary)
 *   /vrprofiler reset              clear all counters
 *   /vrprofiler status             show whether a window is running
 *
 * Requires permission level 2 (server ops).
 */
public final class VrProfilerCommand {

    private VrProfilerCommand() {}

    /**
     * Bare start uses a 10 ms period; the optional periodMs argument is accepted only within 1 to
     * 1000.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("vrprofiler")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("start")
                        .executes(ctx -> start(ctx, 10L))
                        .then(Commands.m_82129_("periodMs", LongArgumentType.longArg(1, 1000))
                                .executes(ctx -> start(ctx, LongArgumentType.getLong(ctx, "periodMs")))))
                .then(Commands.m_82127_("stop").executes(VrProfilerCommand::stop))
                .then(Commands.m_82127_("report").executes(VrProfilerCommand::report))
                .then(Commands.m_82127_("reset").executes(VrProfilerCommand::reset))
                .then(Commands.m_82127_("status").executes(VrProfilerCommand::status)));
    }

    /**
     * The level is the one the command source is in, so it depends on where the command is run.
     */
    private static int start(CommandContext<CommandSourceStack> ctx, long periodMs) {
        ServerLevel level = ctx.getSource().m_81372_();
        VRProfiler.start(level, periodMs);
        msg(ctx, ChatFormatting.GREEN, "Profiler STARTED (sampler every " + periodMs
                + " ms). Play/let it run, then /vrprofiler report.");
        return 1;
    }

    /**
     * Only ends the window; counters stay so a later report can still read them.
     */
    private static int stop(CommandContext<CommandSourceStack> ctx) {
        VRProfiler.stop();
        msg(ctx, ChatFormatting.YELLOW, "Profiler STOPPED. Data kept — use /vrprofiler report.");
        return 1;
    }

    private static int reset(CommandContext<CommandSourceStack> ctx) {
        VRProfiler.reset();
        msg(ctx, ChatFormatting.AQUA, "Profiler counters RESET.");
        return 1;
    }

    /**
     * Milliseconds are divided by 1000.0 and shown with one decimal, e.g. 12345 ms shows as
     * "12.3s".
     */
    private static int status(CommandContext<CommandSourceStack> ctx) {
        msg(ctx, ChatFormatting.AQUA, String.format(
                "Profiler: %s | window %.1fs (~%d ticks) | %d samples",
                VRProfiler.isEnabled() ? "RUNNING" : "stopped",
                VRProfiler.elapsedMillis() / 1000.0, VRProfiler.elapsedTicks(), VRProfiler.sampleCount()));
        return 1;
    }

    private static int report(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().m_81372_();
        VRProfiler.Report r = VRProfiler.buildAndWrite(level);
        // Echo a trimmed summary to chat (full version is in the file).
        msg(ctx, ChatFormatting.GOLD, "=== Village Recruits profile ===");
        // Banner lines starting with "====" and blank lines are skipped and do not count toward
        // the chat cap.
        String[] lines = r.text.split("\n");
        int printed = 0;
        for (String line : lines) {
            if (line.startsWith("====") || line.isBlank()) continue;
            ctx.getSource().m_288197_(() -> Component.m_237113_(line).m_130940_(ChatFormatting.GRAY), false);
            // After the 40th shown line the truncation notice is printed and the loop stops, even
            // if no further lines remain.
            if (++printed >= 40) { // cap chat spam; file has everything
                ctx.getSource().m_288197_(() -> Component.m_237113_(
                        "… (truncated — see file for full report)").m_130940_(ChatFormatting.DARK_GRAY), false);
                break;
            }
        }
        // A null file means writing failed; the chat summary came from r.text, so it is still
        // shown either way.
        if (r.file != null) {
            msg(ctx, ChatFormatting.GREEN, "Full report written to: " + r.file);
        } else {
            msg(ctx, ChatFormatting.RED, "Could not write report file: " + r.error
                    + " (chat summary above is still valid)");
        }
        return 1;
    }

    private static void msg(CommandContext<CommandSourceStack> ctx, ChatFormatting color, String text) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(text).m_130940_(color), false);
    }
}
