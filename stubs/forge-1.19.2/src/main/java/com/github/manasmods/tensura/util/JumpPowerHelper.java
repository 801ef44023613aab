// Stand-in for Tensura's JumpPowerHelper: jump strengths relative to a normal player's.
package com.github.manasmods.tensura.util;

public final class JumpPowerHelper {
    /** A player's jump impulse (0.42 blocks per tick). */
    private static final double PLAYER_JUMP = 0.42;

    private JumpPowerHelper() {}

    public static double defaultPlayer(double multiplier) {
        return PLAYER_JUMP * multiplier;
    }
}
