// Stand-in for Minecraft 1.19.2's StatsCounter: a player's statistic values.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;

public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /** increment */
    public void m_13023_(Player player, Stat<?> stat, int amount) {
        m_6085_(player, stat, (int) Math.min((long) m_13015_(stat) + amount, Integer.MAX_VALUE));
    }

    /** setValue */
    public void m_6085_(Player player, Stat<?> stat, int value) { values.put(stat, value); }

    /** getValue: 0 for a statistic never counted. */
    public int m_13015_(Stat<?> stat) { return values.getOrDefault(stat, 0); }
}
