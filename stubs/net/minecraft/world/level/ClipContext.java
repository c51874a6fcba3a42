// Stand-in for Minecraft 1.20.1: a ray from one point to another and which blocks and fluids stop it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;

    /** The entity (the collision context) is not used here. */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
    }

    /** Fluids stop the ray unless fluids are ignored; OUTLINE stops at any other non-air block, COLLIDER at solid ones. */
    boolean hits(BlockState state) {
        if (state.liquid()) return fluid != Fluid.NONE;
        return block == Block.OUTLINE ? !state.m_60795_() : state.blocksMotion();
    }

    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE, ANY }
}
