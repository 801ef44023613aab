/*
 * Exposes the bullet entity's internal tacAttackEntity method through a Mixin invoker so other
 * code can call it.
 */
package com.renravia.tensuradoom.mixins.accessor;

import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = EntityKineticBullet.class, remap = false)
public interface EntityKineticBulletAccessor {
    /**
     * Cast an EntityKineticBullet to this interface to call it; with remap off, the name is
     * matched as written.
     */
    @Invoker("tacAttackEntity")
    void callTacAttackEntity(DamageSource damageSource, EntityKineticBullet.MaybeMultipartEntity target, float damage);
}
