// Stand-in for Minecraft 1.20.1: a kind of block, with its default state.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        defaultState = BlockState.of(this, Map.of());
    }

    /** Sets the default state (registerDefaultState); blocks with properties give every property a value here. */
    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }
}
