/*
 * Turns a server player into a femboy: sets the FemboyHelper flag, multiplies their EP by 1.01,
 * teaches True Femboy Factor and sends a translated success message with the player's name to each
 * player in the m_11314_ list. A player tick handler, skipped when f_46443_ is set, keeps the
 * skill in line with the flag by teaching it to any flagged player who lacks it. The same tick
 * calls the awakening for unflagged players when canAwakenAsFemboy returns true.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.util.FemboyHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FemboyAwakeningHandler {

    public static void triggerFemboyAwakening(Player player) {
        // Only ServerPlayer instances go on, and the cast near the end depends on this guard.
        if (!(player instanceof ServerPlayer)) {
            return;
        }

        FemboyHelper.setFemboy(player, true);

        TensuraEPCapability.getFrom(player).ifPresent(ep -> {
            double currentEP = ep.getEP();
            // The EP is scaled, not added to, so 200.0 becomes 202.0; sync runs right after each
            // set.
            ep.setEP(player, currentEP * 1.01D);
            TensuraEPCapability.sync(player);
        });

        SkillUtils.learnSkill(player, SkillRegistration.TRUE_FEMBOY_FACTOR.get());

        ((ServerPlayer) player).m_20194_().m_6846_().m_11314_().forEach(p ->
                p.m_213846_(Component.m_237110_(
                        "tensuradoom.evolve.femboy.success", player.m_7755_().getString())));
    }

    public static boolean canAwakenAsFemboy(Player player) {
        return false;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (player.f_19853_.f_46443_) {
            return;
        }

        // This runs every tick, but the hasSkill test means learnSkill fires only while the
        // flagged player is missing the skill.
        if (FemboyHelper.isFemboy(player) && !SkillUtils.hasSkill(player, SkillRegistration.TRUE_FEMBOY_FACTOR.get())) {
            SkillUtils.learnSkill(player, SkillRegistration.TRUE_FEMBOY_FACTOR.get());
        }

        if (canAwakenAsFemboy(player) && !FemboyHelper.isFemboy(player)) {
            triggerFemboyAwakening(player);
        }
    }
}
