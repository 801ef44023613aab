// Stand-in for Tensura's MobEffectHelper: checks on an entity's effects.
package com.github.manasmods.tensura.effect.template;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.world.entity.LivingEntity;

public final class MobEffectHelper {
    private MobEffectHelper() {}

    /** Bound entities (imprisoned, petrified, paralysed) cannot be teleported. */
    public static boolean noTeleportation(LivingEntity entity) {
        return entity.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get())
                || entity.m_21023_(TensuraMobEffects.PETRIFICATION.get())
                || entity.m_21023_(TensuraMobEffects.PARALYSIS.get());
    }
}
