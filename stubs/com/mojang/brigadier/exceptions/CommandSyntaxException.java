// Stand-in for Brigadier: a parse or execution error of a command line, with the place it occurred.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage) {
        this(rawMessage, null, -1);
    }

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }

    public String getRawMessage() { return rawMessage; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    /** Up to ten characters of input before the error, then "<--[HERE]"; null without input. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(input.length(), cursor);
        StringBuilder builder = new StringBuilder();
        if (at > CONTEXT_AMOUNT) builder.append("...");
        builder.append(input, Math.max(0, at - CONTEXT_AMOUNT), at);
        builder.append("<--[HERE]");
        return builder.toString();
    }
}
