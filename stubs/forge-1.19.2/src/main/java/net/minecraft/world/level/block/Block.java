// Stand-in for Minecraft 1.19.2's Block: a kind of block; its one state is its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }
}
