// Stand-in for Forge: the game directory and the directories under it.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    /** Until the host sets it, the working directory (where a launched game runs). */
    private static Path gameDir = Paths.get("").toAbsolutePath();

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }

    /** Host: sets the game directory. */
    public static void loadAbsolutePaths(Path root) {
        gameDir = root.toAbsolutePath().normalize();
    }
}
