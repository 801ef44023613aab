// Stand-in for Minecraft 1.19.2's BlockState: a block in a position of the world.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** is */
    public boolean m_60713_(Block b) { return block == b; }
}
