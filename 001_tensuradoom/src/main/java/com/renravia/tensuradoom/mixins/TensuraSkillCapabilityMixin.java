/*
 * Hooks the end of TensuraSkillCapability.sync, so each time a player's skill data is synced,
 * TensuraSkillSlotHandler.updateTensuraSkillModifiers runs for that player.
 */
package com.renravia.tensuradoom.mixins;

import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.renravia.tensuradoom.events.TensuraSkillSlotHandler;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TensuraSkillCapability.class, remap = false)
public class TensuraSkillCapabilityMixin {

    /**
     * TAIL means the handler runs only after sync's own body completes; the handler must be static
     * because the target method is static.
     */
    @Inject(method = "sync", at = @At("TAIL"), remap = false)
    private static void onSkillCapabilitySync(Player player, CallbackInfo ci) {
        TensuraSkillSlotHandler.updateTensuraSkillModifiers(player);
    }
}
