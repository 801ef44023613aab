// Stand-in for Tensura's SpatialMotionSkill: its warp, a short-range teleport of an entity.
package com.github.manasmods.tensura.ability.skill.extra;

import net.minecraft.world.entity.LivingEntity;

public final class SpatialMotionSkill {
    private SpatialMotionSkill() {}

    public static void warp(LivingEntity entity, double x, double y, double z) {
        entity.m_6021_(x, y, z);
        System.out.println("[particle] minecraft:portal at " + x + " " + y + " " + z);
    }
}
