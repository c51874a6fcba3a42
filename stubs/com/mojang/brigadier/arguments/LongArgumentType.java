// Stand-in for Brigadier: a long argument with an inclusive range check.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier's LongArgumentType, this stub has no getMinimum, getMaximum or getExamples.
 */
public class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;
    private final long maximum;

    private LongArgumentType(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static LongArgumentType longArg() { return longArg(Long.MIN_VALUE); }
    public static LongArgumentType longArg(long min) { return longArg(min, Long.MAX_VALUE); }
    public static LongArgumentType longArg(long min, long max) { return new LongArgumentType(min, max); }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long result = reader.readLong();
        if (result < minimum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Long must not be less than " + minimum + ", found " + result,
                    reader.getString(), start);
        }
        if (result > maximum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Long must not be more than " + maximum + ", found " + result,
                    reader.getString(), start);
        }
        return result;
    }
}
