/*
 * Blocks every slot selection in the client spectator menu while the local player passes the
 * m_5833_ check and has GODLY_BEING or INFORMATIONAL_BEING toggled. It cancels
 * SpectatorMenu.selectSlot at its start and sends a message through m_5661_. No target is
 * inspected, so the ban covers every slot and category alike.
 */
package com.renravia.tensuradoom.mixins;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.spectator.SpectatorMenu;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpectatorMenu.class)
public class SpectatorTeleportMixin {

    @Inject(method = "selectSlot", at = @At("HEAD"), cancellable = true)
    private void onSelectSlot(int slot, CallbackInfo ci) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;

        // With no player, or a failing m_5833_ check, the menu works normally.
        if (player == null || !player.m_5833_()) {
            return;
        }

        ManasSkill godlyBeingSkill = SkillRegistration.GODLY_BEING.get();
        ManasSkill informationalBeingSkill = SkillRegistration.INFORMATIONAL_BEING.get();

        boolean hasGodlyBeing = SkillUtils.isSkillToggled(player, godlyBeingSkill);
        boolean hasInformationalBeing = SkillUtils.isSkillToggled(player, informationalBeingSkill);

        if (!hasGodlyBeing && !hasInformationalBeing) {
            return;
        }

        // Cancelling at HEAD means the menu never acts on the slot argument, whatever its value.
        ci.cancel();
        player.m_5661_(Component.m_237113_("§cSpectator menu is disabled while using possession skills"), true);
    }
}
