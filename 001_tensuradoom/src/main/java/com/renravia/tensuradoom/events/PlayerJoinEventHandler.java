/*
 * On login, takes back from a server player each skill whose tag has "GodlyBeingGranted" stored as
 * true. Every registered skill is checked in the player's storage; for a flagged one, its stored
 * mastery points go back to the possessor from GodlyGrantedSkillsCapability, but only when a
 * player with that UUID is in the m_11314_ list and holds the same skill. After the loop the
 * flagged skills are forgotten, the capability's records are wiped, storage is synced and a count
 * message is sent.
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
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerJoinEventHandler {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
            SkillStorage playerSkills = SkillAPI.getSkillsFrom(player);
            int revokedCount = 0;

            // Forgetting is held back until the registry loop is over, so the storage is not
            // changed while it is read.
            List<ManasSkill> skillsToRemove = new ArrayList<>();

            for (ManasSkill skill : skillRegistry.getValues()) {
                Optional<ManasSkillInstance> skillInstance = playerSkills.getSkill(skill);

                if (skillInstance.isPresent()) {
                    CompoundTag skillTag = skillInstance.get().getOrCreateTag();

                    // The flag must exist and read true; a false flag keeps the skill.
                    if (skillTag.m_128441_("GodlyBeingGranted") && skillTag.m_128471_("GodlyBeingGranted")) {
                        int masteryPoints = GodlyGrantedSkillsCapability.getMasteryPoints(player, skill);
                        // The possessor is looked up once per flagged skill, and a null result
                        // skips the refund while the skill is still queued for removal.
                        String possessorUUID = GodlyGrantedSkillsCapability.getPossessor(player);

                        if (possessorUUID != null) {
                            for (ServerPlayer onlinePlayer : player.m_20194_().m_6846_().m_11314_()) {
                                if (onlinePlayer.m_20148_().toString().equals(possessorUUID)) {
                                    SkillStorage possessorSkills = SkillAPI.getSkillsFrom(onlinePlayer);
                                    Optional<ManasSkillInstance> possessorSkillInstance = possessorSkills.getSkill(skill);

                                    // With 4 stored points, addMasteryPoint runs four times and
                                    // the possessor's storage is then synced; with 0 points
                                    // neither happens.
                                    if (possessorSkillInstance.isPresent() && masteryPoints > 0) {
                                        for (int i = 0; i < masteryPoints; i++) {
                                            possessorSkillInstance.get().addMasteryPoint(onlinePlayer);
                                        }
                                        possessorSkills.syncChanges();
                                    }
                                    // The search ends at the first player whose UUID string
                                    // matches.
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

            // Granted skills, mastery points and the possessor are cleared even when nothing was
            // flagged.
            GodlyGrantedSkillsCapability.clearGrantedSkills(player);
            GodlyGrantedSkillsCapability.clearMasteryPoints(player);
            GodlyGrantedSkillsCapability.removePossessor(player);

            playerSkills.syncChanges();

            if (revokedCount > 0) {
                // A message appears only when revokedCount is above zero.
                player.m_5661_(Component.m_237113_("§6Revoked " + revokedCount + " granted skills (rejoined server)"), false);
            }
        }
    }
}
