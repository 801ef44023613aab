// Stand-in for Tensura's TensuraDamageSources: Tensura's named damage sources.
package com.github.manasmods.tensura.util.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class TensuraDamageSources {
    public static final String HOLY_DAMAGE = "tensura.holy_damage";
    public static final String SPACE_ATTACK = "tensura.space_attack";

    private TensuraDamageSources() {}

    /** Holy damage dealt by the entity; it is magic and ignores armour. */
    public static DamageSource holyDamage(LivingEntity entity) {
        return new EntityDamageSource(HOLY_DAMAGE, entity).m_19389_().m_19380_();
    }
}
