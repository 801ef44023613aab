/*
 * Decides whether a player is immune to scrying and tells the scrying player when they are. A
 * target counts as immune only when it is a ServerPlayer that holds either the Godly Being or the
 * Informational Being skill. sendScryingImmunityMessage runs that test on the target and sends the
 * notice to the scrying player.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ScryingImmunityHandler {

    @SubscribeEvent
    public static void onPlayerScryingAttempt(PlayerEvent.PlayerLoggedInEvent event) {
    }

    public static boolean isImmuneToScrying(Player player) {
        // Anything but a ServerPlayer returns false before any skill lookup.
        if (!(player instanceof ServerPlayer)) {
            return false;
        }

        if (SkillUtils.hasSkill(player, SkillRegistration.GODLY_BEING.get())) {
            return true;
        }

        if (SkillUtils.hasSkill(player, SkillRegistration.INFORMATIONAL_BEING.get())) {
            return true;
        }

        return false;
    }

    public static void sendScryingImmunityMessage(Player scryingPlayer, Player targetPlayer) {
        if (isImmuneToScrying(targetPlayer)) {
            // No message is sent when the target is not immune.
            scryingPlayer.m_5661_(Component.m_237113_("§cThe target is immune to scrying due to divine protection!"), false);
        }
    }
}
