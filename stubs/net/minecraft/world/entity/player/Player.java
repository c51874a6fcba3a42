// Stand-in for Minecraft 1.20.1: a player, named, with an offline-mode UUID and a game mode.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * The UUID always comes from the offline-mode name hash rather than a game profile. The game mode
 * is a plain field here, not the server player's game mode manager.
 */
public class Player extends LivingEntity {
    private final String name;
    private GameType gameMode = GameType.SURVIVAL;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    @Override public String m_6302_() { return name; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
}
