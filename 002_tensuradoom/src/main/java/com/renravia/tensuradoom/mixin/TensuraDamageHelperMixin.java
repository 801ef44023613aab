package com.renravia.tensuradoom.mixin;

import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;

import io.github.manasmods.tensura.damage.TensuraDamageHelper;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Bypass Tensura's fire/heat damage classification for any damage that comes
 * from a Superbwarfare projectile.
 *
 * <p>Both classifiers are preempted at their head and return {@code false}
 * whenever a Superbwarfare projectile can be resolved from the damage source,
 * so Tensura never treats such damage as fire or heat.</p>
 */
@Mixin(value = TensuraDamageHelper.class, remap = false)
public class TensuraDamageHelperMixin {

    /**
     * At HEAD, setting a return value skips Tensura's own check. When nothing is set, the original
     * classifier runs unchanged.
     */
    @Inject(method = "isFireDamage", at = @At("HEAD"), cancellable = true)
    private static void tensuradoom$skipFireClassifierForSuperbBullets(DamageSource source,
                                                                       CallbackInfoReturnable<Boolean> cir) {
        // Only damage that resolves to a Superbwarfare projectile is exempted; all other damage
        // still goes through Tensura's fire check.
        if (SuperbProjectileQueries.resolveSuperbProjectileFromSource(source) != null) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Same rule as the fire classifier, applied to heat.
     */
    @Inject(method = "isHeat", at = @At("HEAD"), cancellable = true)
    private static void tensuradoom$skipHeatClassifierForSuperbBullets(DamageSource source,
                                                                       CallbackInfoReturnable<Boolean> cir) {
        if (SuperbProjectileQueries.resolveSuperbProjectileFromSource(source) != null) {
            cir.setReturnValue(false);
        }
    }
}
