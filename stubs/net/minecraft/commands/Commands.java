// Stand-in for Minecraft 1.20.1: the server's command dispatcher and the console/player entry point.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** literal. */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument. */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Runs a command line (a leading '/' is dropped). A syntax error goes to the source as a
     * failure, followed by the line up to the error and "<--[HERE]", as Minecraft shows it.
     * Returns the command's result, 0 on failure.
     */
    public int performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int at = Math.min(e.getInput().length(), e.getCursor());
                StringBuilder context = new StringBuilder();
                if (at > CommandSyntaxException.CONTEXT_AMOUNT) context.append("...");
                context.append(e.getInput(), Math.max(0, at - CommandSyntaxException.CONTEXT_AMOUNT), at);
                context.append(e.getInput().substring(at)).append("<--[HERE]");
                source.m_81352_(Component.m_237113_(context.toString()));
            }
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace();
        }
        return 0;
    }
}
