// Stand-in for Minecraft 1.19.2's PoiType: a kind of point of interest.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import net.minecraft.world.level.block.state.BlockState;

public record PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) {
}
