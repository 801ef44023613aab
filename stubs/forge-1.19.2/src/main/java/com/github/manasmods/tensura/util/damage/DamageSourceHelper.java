// Stand-in for Tensura's DamageSourceHelper: classifies damage sources.
package com.github.manasmods.tensura.util.damage;

import net.minecraft.world.damagesource.DamageSource;

public final class DamageSourceHelper {
    private DamageSourceHelper() {}

    public static boolean isSpatialDamage(DamageSource source) {
        return source.m_19385_().equals(TensuraDamageSources.SPACE_ATTACK);
    }
}
