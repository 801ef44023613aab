/*
 * Appends the Gun Devil race to the list that DaemonLordRace.getNextEvolutions returns, injecting
 * at each return point and setting that same list back as the result.
 */
package com.renravia.tensuradoom.mixins;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.daemon.DaemonLordRace;
import com.renravia.tensuradoom.core.registration.RaceRegistration;
import com.renravia.tensuradoom.race.GunDevilRace;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DaemonLordRace.class, remap = false)
public class DaemonLordRaceMixin {
    
    @Inject(method = "getNextEvolutions", at = @At("RETURN"), cancellable = true)
    public void addGunDevilEvolution(Player player, CallbackInfoReturnable<List<Race>> cir) {
        List<Race> evolutions = cir.getReturnValue();
        GunDevilRace gunDevilRace = RaceRegistration.getGunDevilRace();
        
        // Add Gun Devil as an available evolution
        if (gunDevilRace != null) {
            // Adds in place to the list the original method built, with no duplicate check, and
            // adds nothing when the registry lookup yields null.
            evolutions.add(gunDevilRace);
        }
        
        cir.setReturnValue(evolutions);
    }
}
