/*
 * Holds the Superb Warfare item ids that the skills' guns use. Each id is kept both as a
 * ResourceLocation and as its namespace:path string. Code matches the ResourceLocation against
 * held item stacks and the string against the gun id a projectile reports.
 */
package com.renravia.tensuradoom.compat.superb;

import net.minecraft.resources.ResourceLocation;

public final class DoomSkillGuns {
    private DoomSkillGuns() {}

    /**
     * The string twin is ResourceLocation.toString(), giving superbwarfare:ntw_20, the form
     * compared with a projectile's gun item id.
     */
    public static final ResourceLocation FIFTY_CAL_SUPERB_ITEM = ResourceLocation.fromNamespaceAndPath("superbwarfare", "ntw_20");
    public static final String FIFTY_CAL_SKILL_GUN_ID = FIFTY_CAL_SUPERB_ITEM.toString();

    public static final ResourceLocation PREDATION_RIFLE_SUPERB_ITEM = ResourceLocation.fromNamespaceAndPath("superbwarfare", "awm");
    public static final String PREDATION_RIFLE_SKILL_GUN_ID = PREDATION_RIFLE_SUPERB_ITEM.toString();

    public static final ResourceLocation LEVIATHAN_SHOTGUN_SUPERB_ITEM = ResourceLocation.fromNamespaceAndPath("superbwarfare", "aa_12");
    public static final String LEVIATHAN_SHOTGUN_SKILL_GUN_ID = LEVIATHAN_SHOTGUN_SUPERB_ITEM.toString();

    public static final ResourceLocation BULLET_MANIPULATION_SUPERB_ITEM = ResourceLocation.fromNamespaceAndPath("superbwarfare", "m_4");
    public static final String BULLET_MANIPULATION_SKILL_GUN_ID = BULLET_MANIPULATION_SUPERB_ITEM.toString();

    /**
     * Holds the same aa_12 id as the Leviathan shotgun constant, so any check against either
     * constant matches the same item and the same projectile gun id.
     */
    public static final ResourceLocation BULLET_DOMINATION_SUPERB_ITEM = ResourceLocation.fromNamespaceAndPath("superbwarfare", "aa_12");
    public static final String BULLET_DOMINATION_SKILL_GUN_ID = BULLET_DOMINATION_SUPERB_ITEM.toString();

    /**
     * WormholeShotSkill's create-gun mode looks this id up in the item registry to make the stack
     * it hands out.
     */
    public static final ResourceLocation WORMHOLE_SHOT_SUPERB_ITEM = ResourceLocation.fromNamespaceAndPath("superbwarfare", "m_1911");
    public static final String WORMHOLE_SHOT_SKILL_GUN_ID = WORMHOLE_SHOT_SUPERB_ITEM.toString();

    public static final ResourceLocation THUMPER_SUPERB_ITEM = ResourceLocation.fromNamespaceAndPath("superbwarfare", "homemade_shotgun");
    public static final String THUMPER_SKILL_GUN_ID = THUMPER_SUPERB_ITEM.toString();

    public static final ResourceLocation HOLY_HANDGUN_SUPERB_ITEM = ResourceLocation.fromNamespaceAndPath("superbwarfare", "trachelium");
    public static final String HOLY_HANDGUN_SKILL_GUN_ID = HOLY_HANDGUN_SUPERB_ITEM.toString();
}
