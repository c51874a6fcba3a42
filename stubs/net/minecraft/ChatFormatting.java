// Stand-in for Minecraft 1.20.1: chat colours and formats with their section-sign codes.
package net.minecraft;

/**
 * Unlike Minecraft's enum, these constants carry only the code and format flag, with no RGB colour
 * value, numeric id or name lookup.
 */
public enum ChatFormatting {
    BLACK('0', false), DARK_BLUE('1', false), DARK_GREEN('2', false), DARK_AQUA('3', false),
    DARK_RED('4', false), DARK_PURPLE('5', false), GOLD('6', false), GRAY('7', false),
    DARK_GRAY('8', false), BLUE('9', false), GREEN('a', false), AQUA('b', false),
    RED('c', false), LIGHT_PURPLE('d', false), YELLOW('e', false), WHITE('f', false),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true),
    ITALIC('o', true), RESET('r', false);

    public static final char PREFIX_CODE = '\u00a7';

    private final char code;
    private final boolean isFormat;
    private final String toString;

    ChatFormatting(char code, boolean isFormat) {
        this.code = code;
        this.isFormat = isFormat;
        this.toString = "" + PREFIX_CODE + code;
    }

    public boolean isFormat() { return isFormat; }
    public boolean isColor() { return !isFormat && this != RESET; }

    /** Removes every section-sign code from the text, as Minecraft does for plain logs. */
    public static String stripFormatting(String text) {
        return text == null ? null : text.replaceAll("(?i)" + PREFIX_CODE + "[0-9a-fk-or]", "");
    }

    @Override
    public String toString() { return toString; }
}
