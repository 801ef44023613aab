/*
 * Hooks the end of Devil Lord's next-evolution lookup and swaps its result for a list that also
 * holds the Gun Devil race, so Gun Devil shows up as a choice for any Devil Lord.
 */
package com.renravia.tensuradoom.mixin;

import com.renravia.tensuradoom.core.registration.RaceRegistration;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.race.demon.DevilLordRace;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Add the {@code tensuradoom:gun_devil} race to Devil Lord's
 * next-evolution list via {@link #tensuradoom$addGunDevil}.
 */
@Mixin(value = DevilLordRace.class, remap = false)
public class DevilLordRaceMixin {

    @Inject(method = "getNextEvolutions", at = @At("RETURN"), cancellable = true)
    private void tensuradoom$addGunDevil(ManasRaceInstance instance, LivingEntity entity,
                                          CallbackInfoReturnable<List<ManasRace>> cir) {
        // The result is copied into a new ArrayList so the add below works whatever kind of list
        // the original method returned.
        List<ManasRace> next = new ArrayList<>(cir.getReturnValue());
        ManasRace gunDevil = RaceRegistration.GUN_DEVIL.get();
        // If the registry lookup gives null, the copy still matches the original list.
        if (gunDevil != null) next.add(gunDevil);
        // List.copyOf hands callers an unmodifiable list.
        cir.setReturnValue(List.copyOf(next));
    }
}
