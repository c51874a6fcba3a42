// Stand-in for Workers: the marker entity of a build work area, with the player that owns it.
package com.talhanation.workers.entities.workarea;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A build area marker. */
public class BuildArea extends Entity {
    private UUID playerUUID;

    public BuildArea(Level level) {
        super(level);
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public void setPlayerUUID(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }
}
