// Stand-in for Minecraft 1.19.2's Blocks: the vanilla blocks the host needs (air).
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block();
}
