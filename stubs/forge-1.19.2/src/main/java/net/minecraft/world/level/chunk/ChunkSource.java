// Stand-in for Minecraft 1.19.2's ChunkSource: a level's chunk provider; here it only carries the
// level's light engine (the world has no stored chunks).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ChunkSource {
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    /** getLightEngine */
    public LevelLightEngine m_7827_() { return lightEngine; }
}
