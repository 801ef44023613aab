// Stand-in for Tensura's TensuraBlocks: the blocks the addon names.
package com.github.manasmods.tensura.registry.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "tensura");

    /** The labyrinth's wall: nothing may be placed or warped into it. */
    public static final RegistryObject<Block> LABYRINTH_BARRIER_BLOCK = BLOCKS.register("labyrinth_barrier_block", Block::new);
}
