// Stand-in for Minecraft 1.19.2's ChunkSource: here only the holder of the level's light engine.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ChunkSource {
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    /** getLightEngine */
    public LevelLightEngine m_7827_() { return lightEngine; }
}
