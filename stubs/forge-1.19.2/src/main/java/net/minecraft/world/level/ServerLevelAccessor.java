// Stand-in for Minecraft 1.19.2's ServerLevelAccessor: a level view that knows its server level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
    /** getLevel */
    ServerLevel m_6018_();
}
