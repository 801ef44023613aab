// Stand-in for Minecraft 1.19.2's ServerLevelAccessor: a view onto a server level (what spawn code is given).
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
