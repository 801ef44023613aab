// Stand-in for Minecraft 1.19.2's ServerStatsCounter: a server player's statistics.
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
}
