package com.renravia.tensuradoom.haki;

import com.renravia.tensuradoom.attachments.DoomAttachments;

import net.minecraft.world.entity.player.Player;

/**
 * Helpers for accessing the {@code ConquerorRoll} attachment. Conqueror
 * Haki is gated behind a single one-shot RNG roll stored on the
 * {@link net.minecraft.world.entity.player.Player} as
 * {@link com.renravia.tensuradoom.attachments.DoomAttachments#CONQUEROR_ROLL}.
 *
 * <p>The roll representation avoids needing a boolean and an int at once:</p>
 * <ul>
 *     <li>{@code 0} → not yet rolled</li>
 *     <li>{@code 1} → Conqueror Haki acquired</li>
 *     <li>{@code >= 2} → rolled, but RNG decided no Conqueror Haki</li>
 * </ul>
 */
public final class DoomHaki {
    private DoomHaki() {
    }

    /** Reads the raw roll value. */
    public static int getConquerorRoll(Player player) {
        // Returns the stored value unchanged: 0, 1, or any value of 2 or more.
        return player.getData(DoomAttachments.CONQUEROR_ROLL.get());
    }

    /** Writes the roll value. Negative values are clamped to 0 (un-rolled). */
    public static void setConquerorRoll(Player player, int roll) {
        player.setData(DoomAttachments.CONQUEROR_ROLL.get(), Math.max(0, roll));
    }

    /** {@code true} iff the player has rolled and succeeded (won Conqueror Haki). */
    public static boolean hasConquerorHaki(Player player) {
        return getConquerorRoll(player) == 1;
    }

    /** {@code true} iff the player has already been rolled (in any direction). */
    public static boolean hasRolled(Player player) {
        // Covers both outcomes: 1 for won and 2 or more for lost.
        return getConquerorRoll(player) > 0;
    }

    /**
     * Rolls a 1-in-{@code haoChance} chance to award Conqueror Haki and stores
     * the result on the attachment. Returns {@code true} if a roll was made.
     *
     * <p>If the player has already rolled, or {@code haoChance} is not
     * positive, this method no-ops and returns {@code false}.</p>
     */
    public static boolean generateConquerorRoll(Player player, int haoChance) {
        // A stored result is permanent for this method; only setting the roll back to 0 allows a
        // new roll.
        if (getConquerorRoll(player) != 0) return false;
        // Keeps nextInt from receiving a non-positive bound.
        if (haoChance <= 0) return false;
        // nextInt gives 0 to haoChance-1, so the stored value is 1 to haoChance and never 0. Only
        // 1 wins, so haoChance 4 gives a 25% chance and haoChance 1 always wins.
        int roll = player.getRandom().nextInt(haoChance) + 1;
        setConquerorRoll(player, roll);
        return true;
    }
}
