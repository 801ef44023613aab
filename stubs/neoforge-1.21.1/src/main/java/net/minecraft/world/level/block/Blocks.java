// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks a /setblock may place (the stand-in levels are otherwise air).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    public static void bootstrap() {
    }
}
