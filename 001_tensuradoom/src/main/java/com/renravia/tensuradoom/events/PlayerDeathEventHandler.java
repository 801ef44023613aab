/*
 * When a server player dies, strips each skill whose tag has "GodlyBeingGranted" set to true. For
 * each flagged skill, the mastery points stored for it are handed back one at a time to the
 * possessor named in GodlyGrantedSkillsCapability, if a player in the m_11314_ list has that UUID
 * and owns the skill. Removals wait until the scan ends, then the capability's granted skills,
 * mastery points and possessor are cleared, the storage is synced and the dead player is told the
 * count.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.renravia.tensuradoom.capability.GodlyGrantedSkillsCapability;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerDeathEventHandler {

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
            SkillStorage playerSkills = SkillAPI.getSkillsFrom(player);
            int revokedCount = 0;

            // Skills are collected here and forgotten only after the registry loop, so the storage
            // stays unchanged during the scan.
            List<ManasSkill> skillsToRemove = new ArrayList<>();

            for (ManasSkill skill : skillRegistry.getValues()) {
                Optional<ManasSkillInstance> skillInstance = playerSkills.getSkill(skill);

                if (skillInstance.isPresent()) {
                    CompoundTag skillTag = skillInstance.get().getOrCreateTag();

                    // Both the key and a true value are needed; a tag holding false leaves the
                    // skill in place.
                    if (skillTag.m_128441_("GodlyBeingGranted") && skillTag.m_128471_("GodlyBeingGranted")) {
                        int masteryPoints = GodlyGrantedSkillsCapability.getMasteryPoints(player, skill);
                        String possessorUUID = GodlyGrantedSkillsCapability.getPossessor(player);

                        if (possessorUUID != null) {
                            // The possessor is found by comparing UUID strings; if nobody matches,
                            // no points move but the skill is still revoked below.
                            for (ServerPlayer onlinePlayer : player.m_20194_().m_6846_().m_11314_()) {
                                if (onlinePlayer.m_20148_().toString().equals(possessorUUID)) {
                                    SkillStorage possessorSkills = SkillAPI.getSkillsFrom(onlinePlayer);
                                    Optional<ManasSkillInstance> possessorSkillInstance = possessorSkills.getSkill(skill);

                                    // Points are added one call at a time, so 3 stored points mean
                                    // three addMasteryPoint calls; a count of zero or less skips
                                    // both the loop and the sync.
                                    if (possessorSkillInstance.isPresent() && masteryPoints > 0) {
                                        for (int i = 0; i < masteryPoints; i++) {
                                            possessorSkillInstance.get().addMasteryPoint(onlinePlayer);
                                        }
                                        possessorSkills.syncChanges();
                                    }
                                    // Only the first player with a matching UUID is handled.
                                    break;
                                }
                            }
                        }

                        skillsToRemove.add(skill);
                        revokedCount++;
                    }
                }
            }

            for (ManasSkill skill : skillsToRemove) {
                playerSkills.forgetSkill(skill);
            }

            // These clears run even when no skill was flagged.
            GodlyGrantedSkillsCapability.clearGrantedSkills(player);
            GodlyGrantedSkillsCapability.clearMasteryPoints(player);
            GodlyGrantedSkillsCapability.removePossessor(player);

            playerSkills.syncChanges();

            // The chat message is sent only when at least one skill was revoked.
            if (revokedCount > 0) {
                player.m_5661_(Component.m_237113_("§6Revoked " + revokedCount + " granted skills (player died)"), false);
            }
        }
    }
}
