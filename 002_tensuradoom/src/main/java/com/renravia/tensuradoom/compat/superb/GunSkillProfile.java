package com.renravia.tensuradoom.compat.superb;

import net.minecraft.resources.ResourceLocation;

/**
 * Per-skill gun configuration: Superb item id + damage profile.
 */
public record GunSkillProfile(
    ResourceLocation gunItem,
    float damage,
    float velocity,
    float headshotMult,
    float spread,
    float bypassArmor
) {}
