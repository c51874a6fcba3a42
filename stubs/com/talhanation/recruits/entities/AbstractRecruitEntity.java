// Stand-in for Recruits: a recruit with its owner, rest flag, follow state, hold position and speed.
package com.talhanation.recruits.entities;

import java.util.UUID;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Base of every Recruits unit. */
public abstract class AbstractRecruitEntity extends PathfinderMob {
    /** Speed factor of the recruit's moves. */
    public float moveSpeed = 1.0F;
    private UUID ownerUUID;
    private boolean shouldRest;
    private int followState;
    private Vec3 holdPos;
    /** Minecraft's default attack damage attribute. */
    private float attackDamage = 2.0F;

    protected AbstractRecruitEntity(Level level) {
        super(level);
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public boolean getShouldRest() {
        return shouldRest;
    }

    public void setShouldRest(boolean shouldRest) {
        this.shouldRest = shouldRest;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public Vec3 getHoldPos() {
        return holdPos;
    }

    public void setHoldPos(Vec3 holdPos) {
        this.holdPos = holdPos;
    }

    public float getAttackDamage() {
        return attackDamage;
    }
}
