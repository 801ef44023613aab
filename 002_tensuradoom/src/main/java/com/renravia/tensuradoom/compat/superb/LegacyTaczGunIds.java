/*
 * Holds TaCZ gun ids as plain namespace:path strings. SuperbProjectileQueries compares one of
 * them, the AI AWP id, with the gun id that a Superb projectile reports.
 */
package com.renravia.tensuradoom.compat.superb;

/** Legacy {@code tacz:*} gun ids from TaCZ installs. */
public final class LegacyTaczGunIds {
    private LegacyTaczGunIds() {}

    public static final String M95 = "tacz:m95";
    public static final String M4A1 = "tacz:m4a1";
    public static final String AI_AWP = "tacz:ai_awp";
    public static final String DEAGLE = "tacz:deagle";
    public static final String M870 = "tacz:m870";
    public static final String AA12 = "tacz:aa12";
    public static final String DEAGLE_GOLDEN = "tacz:deagle_golden";
}
