/*
 * Grants two gun skills on the server once every 20 player ticks. Bullet Manipulation needs at
 * least 1,000,000 EP and a tacz:modern_kinetic_gun in either hand. Bullet Domination needs Bullet
 * Manipulation already learned, at least 10,000,000 EP and that skill's instance mastered. Both
 * checks run in order on the same pass, and the second reads skill state after the first may have
 * changed it.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class SkillAcquisitionHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only at the end phase, only server-side, and only when the tick count is a multiple
        // of 20, e.g. ticks 0, 20 and 40 pass while tick 21 is skipped.
        if (event.phase == TickEvent.Phase.END && !event.player.f_19853_.f_46443_ && event.player.f_19797_ % 20 == 0) {
            Player player = event.player;

            // Check Bullet Manipulation: 1M EP and gun in either hand
            if (!SkillUtils.hasSkill(player, SkillRegistration.BULLET_MANIPULATION.get())) {
                // EP is read only after the skill check fails, so players who already own the
                // skill skip the lookup.
                double playerEP = TensuraEPCapability.getEP(player);
                if (playerEP >= 1_000_000) {
                    ItemStack mainHand = player.m_21205_();
                    ItemStack offHand = player.m_21206_();
                    ResourceLocation gunId = ResourceLocation.m_135820_("tacz:modern_kinetic_gun");

                    // Empty stacks are rejected before the registry lookup, and either hand is
                    // enough, e.g. an empty main hand with the gun in the off hand still
                    // qualifies.
                    if ((!mainHand.m_41619_() && ForgeRegistries.ITEMS.getKey(mainHand.m_41720_()).equals(gunId)) ||
                        (!offHand.m_41619_() && ForgeRegistries.ITEMS.getKey(offHand.m_41720_()).equals(gunId))) {
                        SkillUtils.learnSkill(player, SkillRegistration.BULLET_MANIPULATION.get());
                    }
                }
            }

            // Check Bullet Domination: 10M EP and Bullet Manipulation mastered
            if (SkillUtils.hasSkill(player, SkillRegistration.BULLET_MANIPULATION.get()) && !SkillUtils.hasSkill(player, SkillRegistration.BULLET_DOMINATION.get())) {
                double playerEP = TensuraEPCapability.getEP(player);
                if (playerEP >= 10_000_000) {
                    Optional<ManasSkillInstance> manipulationInstance = SkillAPI.getSkillsFrom(player).getSkill(SkillRegistration.BULLET_MANIPULATION.get());
                    // An absent instance counts as not mastered, so no skill is granted.
                    if (manipulationInstance.isPresent() && manipulationInstance.get().isMastered(player)) {
                        SkillUtils.learnSkill(player, SkillRegistration.BULLET_DOMINATION.get());
                    }
                }
            }
        }
    }
}
