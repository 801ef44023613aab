// Stand-in for Minecraft 1.19.2's LevelLightEngine: a queue of positions whose light must be rechecked.
package net.minecraft.world.level.lighting;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    private final Set<BlockPos> pending = new LinkedHashSet<>();

    /** checkBlock: queue a light recheck at the position. */
    public void m_7174_(BlockPos pos) { pending.add(pos); }

    /** runUpdates: works off up to maxUpdates queued checks; returns how many are left. */
    public int m_9323_(int maxUpdates, boolean skyLight, boolean blockLight) {
        var it = pending.iterator();
        for (int i = 0; i < maxUpdates && it.hasNext(); i++) {
            it.next();
            it.remove();
        }
        return pending.size();
    }
}
