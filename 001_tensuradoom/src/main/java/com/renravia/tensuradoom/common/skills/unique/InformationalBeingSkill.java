/*
 * Implements a toggled unique skill that puts a server player into spectator mode and lets it
 * possess the living entity that its m_8954_ call returns, but only when that entity is the
 * player's permanent owner. Each toggled tick, onTick enforces spectator mode and runs
 * handlePossessionMechanics. On a newly possessed target, that step copies the player's skills
 * onto the target and buffs it. It then scans the target for skills gained during the possession,
 * adds mastery, and at 1000 mastery copies one of the target's unique skills. State lives in the
 * skill instance's tag under PossessedEntity, PossessedPreviousSkills, activatedTimes and
 * LastProcessedMastery, while the granted skills are recorded per grantor UUID in
 * GodlyGrantedSkillsCapability so that removeTemporarySkills can take them back later.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.google.common.collect.ImmutableList;
import com.renravia.tensuradoom.capability.GodlyGrantedSkillsCapability;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InformationalBeingSkill extends Skill {

    public InformationalBeingSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public MutableComponent getName() {
        // A literal, untranslated component, so the displayed name is the same in every language.
        return Component.m_237113_("Informational Being");
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/godly_being.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling is allowed for any instance and entity; the whole possession behaviour depends
        // on the toggle, because canTick gates onTick on it.
        return true;
    }

    @Override
    public double getObtainingEpCost() {
        return 500000.0;
    }

    @Override
    public double learningCost() {
        return 1000000.0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // The cost is zero for every entity and instance, so the skill's own upkeep never depends
        // on magicule reserves.
        return 0.0;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Only server-side players get the game-mode change; toggling on any other entity has no
        // visible effect here.
        if (entity instanceof ServerPlayer player) {
            // Enter spectator mode
            player.m_143403_(GameType.SPECTATOR);
            // The § codes are Minecraft text formatting: §6 colours the status lines gold, and §c
            // colours the refusal message red.
            player.m_5661_(Component.m_237113_("§6Informational Being: Entered spectator mode"), false);
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            // Return to survival mode
            player.m_143403_(GameType.SURVIVAL);
            player.m_5661_(Component.m_237113_("§6Informational Being: Exited spectator mode"), false);
            
            // Remove all temporary skills granted to possessed entity
            CompoundTag tag = instance.getOrCreateTag();
            if (tag.m_128441_("PossessedEntity")) {
                // Cleanup must run before the key is removed, because removeTemporarySkills finds
                // the possessed entity by the UUID string stored under that key.
                removeTemporarySkills(player, tag.m_128461_("PossessedEntity"));
                tag.m_128473_("PossessedEntity");
                // Marks the instance changed so the edited tag is saved and synced by the skill
                // framework.
                instance.markDirty();
            }
        }
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // For players that pass either check here (m_5833_ true, or a server player whose game
        // type is survival), only this skill itself is interactable; any other instance returns
        // false. Every other entity falls through to the parent rule.
        if (entity instanceof Player player && (player.m_5833_() || entity instanceof ServerPlayer serverPlayer && (serverPlayer.f_8941_.m_9290_() == GameType.SURVIVAL))) {
            return instance.getSkill() == this;
        }
        return super.canInteractSkill(instance, entity);
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // onTick is only driven while the skill is toggled on, so the possession, scan and mastery
        // logic all stop when it is off.
        return instance.isToggled();
    }

    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // Off returns a fresh empty mutable list; on returns a fixed immutable list of five
        // effects that the holder is immune to.
        if (!instance.isToggled()) return new ArrayList<>();
        return ImmutableList.of(TensuraMobEffects.INFINITE_IMPRISONMENT.get(), TensuraMobEffects.PETRIFICATION.get(), TensuraMobEffects.PARALYSIS.get(), TensuraMobEffects.FATAL_POISON.get(), TensuraMobEffects.INFECTION.get());
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // All possession work needs the server and player-specific calls, so other entities are
        // skipped.
        if (!(entity instanceof ServerPlayer player)) return;

        // Check if player is controlling another entity
        boolean isControlling = player.getPersistentData().m_128441_("ControllingTarget");

        // Keep player in spectator mode if toggled (only when NOT controlling)
        if (!isControlling && player.f_8941_.m_9290_() != GameType.SPECTATOR) {
            // Re-applied every tick in case anything changed the mode; a ControllingTarget key in
            // the player's persistent data suspends this enforcement, so another feature can hold
            // the player in a different mode.
            player.m_143403_(GameType.SPECTATOR);
        }

        // Handle possession mechanics
        this.handlePossessionMechanics(player, instance);

        // Check for new skills gained from possessed entity
        this.checkForNewSkillsFromPossessed(player, instance);

        // Handle mastery when possessing (only if actually controlling something else)
        if (instance.isToggled() && player.m_8954_() != player) {
            // gainMastery runs before handleSkillMastery, so a point that brings mastery to 1000
            // is acted on in the same tick. Because handlePossessionMechanics already reset a
            // refused target back to the player, the m_8954_ check fails after a refusal and no
            // mastery is earned that tick.
            this.gainMastery(instance, entity);
            
            // Check for 1000 mastery milestone
            if (player.m_8954_() instanceof LivingEntity possessed) {
                this.handleSkillMastery(player, possessed, instance);
            }
        }
    }

    /**
     * Runs first in each tick so that the stored PossessedEntity value is current before
     * checkForNewSkillsFromPossessed reads it. It has three outcomes: no valid target cleans up; a
     * target that is not the owner is refused; the owner is buffed, gets the sharing on first
     * contact, and gets regeneration on every call.
     */
    private void handlePossessionMechanics(ServerPlayer possessor, ManasSkillInstance instance) {
        // The player itself is returned when nothing else is being viewed, which is why the
        // self-comparison below counts as "not possessing".
        Entity possessedEntity = possessor.m_8954_();
        
        // Check if we're possessing a valid target (not ourselves, and it's alive)
        if (possessedEntity == null || possessedEntity == possessor || !possessedEntity.m_6084_()) {
            // Not possessing anything, clean up if needed
            CompoundTag tag = instance.getOrCreateTag();
            // Cleanup only happens once, the first tick after the target is lost, because the key
            // is removed afterwards.
            if (tag.m_128441_("PossessedEntity")) {
                String storedUUID = tag.m_128461_("PossessedEntity");
                
                // Clean up temporary skills before clearing
                removeTemporarySkills(possessor, storedUUID);
                
                // After this removal the next valid target is always treated as new, since the
                // stored UUID no longer matches anything.
                tag.m_128473_("PossessedEntity");
                instance.markDirty();
                
                // A stored but empty value skips only the chat line; the tag cleanup above still
                // runs.
                if (!storedUUID.isEmpty()) {
                    possessor.m_5661_(Component.m_237113_("§6Informational Being: No longer possessing entity"), false);
                }
            }
            // A non-living entity that passes the checks above reaches no branch at all, so the
            // tag is left untouched for it.
            return;
        }

        // Check if it's a living entity
        if (possessedEntity instanceof LivingEntity possessed) {
            // Check that this entity owns us before allowing possession
            if (!this.isOwnerOf(possessedEntity, possessor)) {
                // Cannot possess an entity that is not the possessor's owner
                // Force stop controlling the entity immediately
                possessor.m_9213_(possessor);
                // The view is handed back to the player with m_9213_ before messaging, so the
                // refusal repeats every tick the player tries to attach to a non-owner.
                possessor.m_5661_(Component.m_237113_("§cInformational Being: Can only possess the person who owns you"), false);
                return;
            }

            // Get current possessed entity UUID
            CompoundTag tag = instance.getOrCreateTag();
            String currentPossessedUUID = tag.m_128441_("PossessedEntity") ? tag.m_128461_("PossessedEntity") : "";
            // UUIDs are compared as strings because that is how they are kept in the tag;
            // identical strings mean the same target is still held, so the first-contact steps are
            // skipped.
            String newPossessedUUID = possessed.m_20148_().toString();

            // Only apply effects if this is a new possession (different entity)
            if (!currentPossessedUUID.equals(newPossessedUUID)) {
                // Message the player
                possessor.m_5661_(Component.m_237113_("§6Informational Being: You are now possessing " + possessed.m_7755_().getString()), false);
                
                // Message the possessed entity if it's a player
                if (possessed instanceof Player possessedPlayer) {
                    // Only player targets receive chat, since other living entities have no chat
                    // to show it in.
                    possessedPlayer.m_5661_(Component.m_237113_("§6Informational Being: " + possessor.m_7755_().getString() + " is now possessing you"), false);
                }
                
                // Apply effects and skills
                this.applyPossessionEffects(possessor, possessed);
                
                if (possessed instanceof Player player) {
                }
                
                // Sharing runs before the new UUID is stored; if it threw, the UUID would stay
                // unchanged and the whole first-contact block would be tried again next tick.
                this.handleSkillSharing(possessor, possessed, instance);
                
                // Store the new possessed entity UUID; the next scan takes its skills as they stand
                tag.m_128359_("PossessedEntity", newPossessedUUID);
                // Dropping the list makes the key absent, which checkForNewSkillsFromPossessed
                // reads as a first scan that only records a baseline. Because sharing already ran
                // above, the skills just copied onto the target enter that baseline and are never
                // reported as "gained".
                tag.m_128473_("PossessedPreviousSkills");
                instance.markDirty();
            }

            // Provide enhanced regeneration every tick while possessing
            this.handleEnhancedRegeneration(possessor, possessed);
            
            // Apply ongoing possession effects
            this.applyPossessionEffects(possessor, possessed);
        }
    }
    
    /**
     * Ownership is read from the possessor's side: the possessor's permanent owner UUID must equal
     * the target's UUID. The result is false for non-living entities and when the possessor has no
     * permanent owner.
     */
    private boolean isOwnerOf(Entity entity, ServerPlayer possessor) {
        if (entity instanceof LivingEntity livingEntity) {
            // Check permanent owner using TensuraEPCapability
            UUID possessorOwner = TensuraEPCapability.getPermanentOwner(possessor);
            if (possessorOwner != null) {
                return entity.m_20148_().equals(possessorOwner);
            }
        }
        return false;
    }

    /**
     * The amplifier level is min(10, floor(EP / 5,000,000) + 3). For example, 12,000,000 EP gives
     * 2 + 3 = 5, stored as amplifier 4; 0 EP gives level 3; 35,000,000 EP or more hits the cap of
     * 10. It runs on every possessing tick, and twice on the first one, so the 400-tick effects
     * stay refreshed while possession lasts.
     */
    private void applyPossessionEffects(ServerPlayer possessor, LivingEntity possessed) {
        // Get possessor's EP to scale effect amplifier
        double possessorEP = TensuraPlayerCapability.getBaseEP(possessor);
        
        // Scale Inspiration and Ally Boost by EP (but both go to 10 max)
        int effectLevel = Math.min(10, (int)(possessorEP / 5000000.0) + 3); // Higher EP means higher amplifier, max 10
        
        // Apply Inspiration effect
        MobEffectInstance inspirationEffect = new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 400, effectLevel - 1, false, false, true);
        // The constructor's arguments are duration 400, amplifier level−1, not ambient, particles
        // hidden and icon shown; adding it again refreshes the running effect.
        possessed.m_7292_(inspirationEffect);

        // Apply Ally Boost effect
        MobEffectInstance allyBoostEffect = new MobEffectInstance(TensuraMobEffects.ALLY_BOOST.get(), 400, effectLevel - 1, false, false, true);
        possessed.m_7292_(allyBoostEffect);
    }

    /**
     * Gives the target a zero-mastery copy of each skill the possessor has learned and the target
     * lacks. Each copy is marked NoMagiculeCost and GodlyBeingGranted, and each is recorded under
     * the possessor's UUID so that removeTemporarySkills can find it. It is called only on first
     * contact with a target.
     */
    private void handleSkillSharing(ServerPlayer possessor, LivingEntity possessed, ManasSkillInstance instance) {
        // Get skill storage capabilities for both entities
        SkillStorage possessedSkills = SkillAPI.getSkillsFrom(possessed);
        SkillStorage possessorSkills = SkillAPI.getSkillsFrom(possessor);
        
        IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
        int extraSkillCount = 0;
        int uniqueSkillCount = 0;
        int ultimateSkillCount = 0;
        int commonSkillCount = 0;
        int intrinsicSkillCount = 0;
        int resistantSkillCount = 0;
        
        // Copy all learned skills from possessor to possessed entity (if they don't already have it)
        for (ManasSkillInstance skillEntry : possessorSkills.getLearnedSkills()) {
            // Iterates the possessor's learned skills, not the registry, so only skills the
            // possessor actually holds can be shared.
            ManasSkill skill = skillEntry.getSkill();
            // Only copy if possessed doesn't already have it
            Optional<ManasSkillInstance> possessedSkillInstance = possessedSkills.getSkill(skill);
            // A present instance with negative mastery is treated as not held, and it gets
            // replaced by a fresh grant.
            if (possessedSkillInstance.isEmpty() || possessedSkillInstance.get().getMastery() < 0) {
                ManasSkillInstance tempInstance = new TensuraSkillInstance(skill);
                tempInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                tempInstance.getOrCreateTag().m_128379_("GodlyBeingGranted", true);
                // Granted copies always start at mastery 0, whatever the possessor's own mastery
                // is.
                tempInstance.setMastery(0);
                
                // Set removal time for temporary skills
                if (!(possessed instanceof Player)) {
                    // For non-player entities, set skills to be removed in 60 seconds (1200 ticks)
                    tempInstance.setRemoveTime(possessor.m_20194_().m_129921_() + 1200);
                    tempInstance.getOrCreateTag().m_128379_("IsTemporary", true);
                }
                
                // Learning goes through the same storage lookup as above; the instance is then
                // re-read, because the stored copy is what must carry the flags.
                SkillAPI.getSkillsFrom(possessed).learnSkill(tempInstance);
                
                // Ensure the learned skill is fully set up
                Optional<ManasSkillInstance> learnedInstance = SkillAPI.getSkillsFrom(possessed).getSkill(skill);
                // The flags and mastery are applied again to whatever instance the storage now
                // holds for the skill, in case learning kept or built a different object.
                if (learnedInstance.isPresent()) {
                    learnedInstance.get().getOrCreateTag().m_128379_("NoMagiculeCost", true);
                    learnedInstance.get().getOrCreateTag().m_128379_("GodlyBeingGranted", true);
                    learnedInstance.get().setMastery(0);
                    learnedInstance.get().markDirty();
                }
                
                // Track this granted skill so we can remove it later
                GodlyGrantedSkillsCapability.addGrantedSkill(possessed, skill, possessor.m_20148_().toString());
                
                // Count skill types for message
                if (skill instanceof Skill tensuraSkill) {
                    // Skills that are not Tensura Skill instances, or whose type matches none of
                    // these six cases, are still granted but are left out of the counts, so they
                    // are absent from the chat summary.
                    switch (tensuraSkill.getType()) {
                        case EXTRA:
                            extraSkillCount++;
                            break;
                        case UNIQUE:
                            uniqueSkillCount++;
                            break;
                        case ULTIMATE:
                            ultimateSkillCount++;
                            break;
                        case COMMON:
                            commonSkillCount++;
                            break;
                        case INTRINSIC:
                            intrinsicSkillCount++;
                            break;
                        case RESISTANCE:
                            resistantSkillCount++;
                            break;
                    }
                }
            }
        }
        
        // Show skill grant message by type
        StringBuilder message = new StringBuilder("§6Informational Being: Granted skills to possessed entity - ");
        boolean hasAny = false;
        
        if (extraSkillCount > 0) {
            message.append(extraSkillCount).append(" Extra");
            hasAny = true;
        }
        if (uniqueSkillCount > 0) {
            if (hasAny) message.append(", ");
            message.append(uniqueSkillCount).append(" Unique");
            hasAny = true;
        }
        if (ultimateSkillCount > 0) {
            if (hasAny) message.append(", ");
            message.append(ultimateSkillCount).append(" Ultimate");
            hasAny = true;
        }
        if (commonSkillCount > 0) {
            if (hasAny) message.append(", ");
            message.append(commonSkillCount).append(" Common");
            hasAny = true;
        }
        if (intrinsicSkillCount > 0) {
            if (hasAny) message.append(", ");
            message.append(intrinsicSkillCount).append(" Intrinsic");
            hasAny = true;
        }
        if (resistantSkillCount > 0) {
            if (hasAny) message.append(", ");
            message.append(resistantSkillCount).append(" Resistance");
        }
        
        // The message is sent only when at least one counted type was granted; granting nothing,
        // or only uncounted types, stays silent.
        if (extraSkillCount > 0 || uniqueSkillCount > 0 || ultimateSkillCount > 0 || commonSkillCount > 0 || intrinsicSkillCount > 0 || resistantSkillCount > 0) {
            possessor.m_5661_(Component.m_237113_(message.toString()), false);
        }
    }

    /**
     * Static so that it can run from onToggleOff and from the tick path alike. It takes back every
     * skill this possessor granted to the entity with the given UUID string. Each removed skill is
     * handed to the possessor, keeping the higher mastery. The grant records are then cleared and
     * both storages are synced.
     */
    private static void removeTemporarySkills(ServerPlayer possessor, String possessedUUID) {
        // Find the possessed entity by UUID
        Entity possessedEntity = null;
        
        // Look among online players first
        for (ServerPlayer player : possessor.m_20194_().m_6846_().m_11314_()) {
            // Online players are searched first, because the target can be a player who is not
            // found among loaded level entities.
            if (player.m_20148_().toString().equals(possessedUUID)) {
                possessedEntity = player;
                break;
            }
        }
        
        // Falls back to every entity in every server level; an unloaded or absent target matches
        // nothing, and then no skill is removed and the grant records stay.
        if (possessedEntity == null) {
            // Try to find non-player entities in all levels
            for (ServerLevel level : possessor.m_20194_().m_129785_()) {
                for (Entity entity : level.m_8583_()) {
                    if (entity.m_20148_().toString().equals(possessedUUID)) {
                        possessedEntity = entity;
                        break;
                    }
                }
                if (possessedEntity != null) break;
            }
        }
        
        // Non-living matches are ignored the same way as missing ones.
        if (possessedEntity instanceof LivingEntity possessedLiving) {
            // Get all granted skill IDs for this possessor from the capability
            Set<String> grantedSkillIds = GodlyGrantedSkillsCapability.getGrantedSkillsByGrantor(possessedEntity, possessor.m_20148_().toString());
            
            // With no recorded grants there is nothing to clear, so even the possessor link is
            // left unchanged.
            if (!grantedSkillIds.isEmpty()) {
                IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
                SkillStorage possessedSkills = SkillAPI.getSkillsFrom(possessedLiving);
                SkillStorage possessorSkills = SkillAPI.getSkillsFrom(possessor);
                
                int removedSkillCount = 0;
                int extraSkillCount = 0;
                int uniqueSkillCount = 0;
                int ultimateSkillCount = 0;
                int commonSkillCount = 0;
                int intrinsicSkillCount = 0;
                int resistantSkillCount = 0;
                
                // Process each granted skill ID
                for (String skillId : grantedSkillIds) {
                    // Records keep skill registry names as strings; an id that resolves to no
                    // registered skill is skipped below.
                    ResourceLocation skillResLoc = new ResourceLocation(skillId);
                    ManasSkill skill = skillRegistry.getValue(skillResLoc);
                    
                    if (skill != null) {
                        // Check that the possessed entity still has the skill
                        Optional<ManasSkillInstance> skillInstance = possessedSkills.getSkill(skill);
                        
                        // A granted skill the target no longer holds (for example one whose
                        // removal time already passed) is skipped, so it is neither counted nor
                        // copied back.
                        if (skillInstance.isPresent() && skillInstance.get().getMastery() >= 0) {
                            // Mastery is read before forgetting, because the target's instance is
                            // gone after the removal.
                            int mastery = skillInstance.get().getMastery();
                            
                            // Remove the skill from the entity
                            possessedSkills.forgetSkill(skill);
                            // Counts only skills actually forgotten; removedSkillCount decides
                            // whether a message is sent at all.
                            removedSkillCount++;
                            
                            // Count skill types for message
                            if (skill instanceof Skill tensuraSkill) {
                                switch (tensuraSkill.getType()) {
                                    case EXTRA:
                                        extraSkillCount++;
                                        break;
                                    case UNIQUE:
                                        uniqueSkillCount++;
                                        break;
                                    case ULTIMATE:
                                        ultimateSkillCount++;
                                        break;
                                    case COMMON:
                                        commonSkillCount++;
                                        break;
                                    case INTRINSIC:
                                        intrinsicSkillCount++;
                                        break;
                                    case RESISTANCE:
                                        resistantSkillCount++;
                                        break;
                                }
                            }
                            
                            // Copy the skill to the possessor and preserve mastery
                            Optional<ManasSkillInstance> possessorSkillInstance = possessorSkills.getSkill(skill);
                            // Missing or negative-mastery means the possessor lacks it, so a new
                            // instance at the target's mastery is learned; otherwise only a higher
                            // target mastery is carried over. For example, possessor 20 and target
                            // 50 becomes 50, while possessor 80 and target 50 stays 80.
                            if (possessorSkillInstance.isEmpty() || possessorSkillInstance.get().getMastery() < 0) {
                                ManasSkillInstance newInstance = new TensuraSkillInstance(skill);
                                newInstance.setMastery(mastery);
                                newInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                                possessorSkills.learnSkill(newInstance);
                                
                                // Ensure the learned skill is fully set up
                                Optional<ManasSkillInstance> learnedInstance = possessorSkills.getSkill(skill);
                                if (learnedInstance.isPresent()) {
                                    learnedInstance.get().getOrCreateTag().m_128379_("NoMagiculeCost", true);
                                    learnedInstance.get().setMastery(mastery);
                                    learnedInstance.get().markDirty();
                                }
                            } else if (possessorSkillInstance.get().getMastery() < mastery) {
                                // Update mastery if possessed entity gained more
                                possessorSkillInstance.get().setMastery(mastery);
                                // The raised mastery is marked dirty so it is saved and reaches
                                // the client in the sync below.
                                possessorSkillInstance.get().markDirty();
                            }
                        }
                    }
                }
                
                // Clear the granted skills data for this possessor
                GodlyGrantedSkillsCapability.clearGrantedSkillsByGrantor(possessedEntity, possessor.m_20148_().toString());
                // Grants are cleared before the possessor link, and both happen after the loop, so
                // every recorded id is processed first.
                GodlyGrantedSkillsCapability.removePossessor(possessedEntity);
                
                // Sync the skills
                possessedSkills.syncChanges();
                // Both sides are synced, because the target lost skills and the possessor gained
                // or updated them.
                possessorSkills.syncChanges();
                
                if (removedSkillCount > 0) {
                    StringBuilder message = new StringBuilder("§6Informational Being: Removed ");
                    boolean hasSkills = false;
                    
                    if (extraSkillCount > 0) {
                        message.append(extraSkillCount).append(" Extra");
                        hasSkills = true;
                    }
                    if (uniqueSkillCount > 0) {
                        if (hasSkills) message.append(", ");
                        message.append(uniqueSkillCount).append(" Unique");
                        hasSkills = true;
                    }
                    if (ultimateSkillCount > 0) {
                        if (hasSkills) message.append(", ");
                        message.append(ultimateSkillCount).append(" Ultimate");
                        hasSkills = true;
                    }
                    if (commonSkillCount > 0) {
                        if (hasSkills) message.append(", ");
                        message.append(commonSkillCount).append(" Common");
                        hasSkills = true;
                    }
                    if (intrinsicSkillCount > 0) {
                        if (hasSkills) message.append(", ");
                        message.append(intrinsicSkillCount).append(" Intrinsic");
                        hasSkills = true;
                    }
                    if (resistantSkillCount > 0) {
                        if (hasSkills) message.append(", ");
                        message.append(resistantSkillCount).append(" Resistance");
                        hasSkills = true;
                    }
                    
                    if (hasSkills) {
                        // Produces, for example, "Removed 1 Extra, 2 Unique skills from Zombie",
                        // naming the target as shown in game.
                        message.append(" skills from ").append(possessedLiving.m_7755_().getString());
                        possessor.m_5661_(Component.m_237113_(message.toString()), false);
                    }
                }
            }
        }
    }

    /**
     * Regeneration applies only to player targets and is scaled by the possessor's base EP.
     */
    private void handleEnhancedRegeneration(ServerPlayer possessor, LivingEntity possessed) {
        // Get possessor's EP to scale regeneration
        double possessorEP = TensuraPlayerCapability.getBaseEP(possessor);
        // The amount is EP / 100,000 per call, capped at 100. For example, 2,500,000 EP gives 25
        // per tick, and 10,000,000 EP or more gives 100.
        double regenAmount = Math.min(100.0, possessorEP / 100000.0); // Scale based on EP, max 100 per tick
        
        if (possessed instanceof Player possessedPlayer) {
            TensuraPlayerCapability.getFrom(possessedPlayer).ifPresent(capability -> {
                // Restore Magicule
                double currentMagicules = capability.getMagicule();
                double maxMagicules = 1000000.0;
                // The ceiling is a fixed 1,000,000, not the target's own maximum; values already
                // at or above it are left unchanged rather than lowered.
                if (currentMagicules < maxMagicules) {
                    capability.setMagicule(Math.min(maxMagicules, currentMagicules + regenAmount));
                }
                
                // Restore Aura
                double currentAura = capability.getAura();
                double maxAura = 1000000.0;
                if (currentAura < maxAura) {
                    capability.setAura(Math.min(maxAura, currentAura + regenAmount));
                }
            });
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity deadEntity = event.getEntity();
        
        if (deadEntity instanceof ServerPlayer) {
            return;
        }
    }

    /**
     * Runs every toggled tick while a target UUID is stored. It records the full set of skills the
     * target holds, and it grants the possessor any Unique, Extra, Common, Intrinsic or Resistance
     * skill that appeared since the last scan. Ultimate skills are never taken this way.
     */
    private void checkForNewSkillsFromPossessed(ServerPlayer possessor, ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        // Without a stored target there is nothing to compare, and the previous list is left as it
        // is.
        if (!tag.m_128441_("PossessedEntity")) {
            return; // No one being possessed
        }
        
        String possessedUUID = tag.m_128461_("PossessedEntity");
        Entity possessedEntity = null;
        
        // Find the possessed entity
        for (ServerPlayer possessedPlayer : possessor.m_20194_().m_6846_().m_11314_()) {
            // The target is found the same way as in removeTemporarySkills: online players first,
            // then every level's entities.
            if (possessedPlayer.m_20148_().toString().equals(possessedUUID)) {
                possessedEntity = possessedPlayer;
                break;
            }
        }
        
        if (possessedEntity == null) {
            for (ServerLevel level : possessor.m_20194_().m_129785_()) {
                for (Entity entity : level.m_8583_()) {
                    if (entity.m_20148_().toString().equals(possessedUUID)) {
                        possessedEntity = entity;
                        break;
                    }
                }
                if (possessedEntity != null) break;
            }
        }
        
        if (possessedEntity instanceof LivingEntity possessedLiving) {
            SkillStorage possessedSkills = SkillAPI.getSkillsFrom(possessedLiving);
            SkillStorage possessorSkills = SkillAPI.getSkillsFrom(possessor);
            
            // Get the list of skills known at the last check
            ListTag previousSkillsList = tag.m_128437_("PossessedPreviousSkills", 10);
            
            // Create a new list for current skills
            ListTag currentSkillsList = new ListTag();
            
            // Check all skills from the registry
            IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
            // Walks the whole skill registry, because the target's newly gained skills can be any
            // registered skill.
            for (Map.Entry<ResourceKey<ManasSkill>, ManasSkill> skillEntry : skillRegistry.getEntries()) {
                ManasSkill skill = skillEntry.getValue();
                
                // Check if possessed entity now has this skill
                Optional<ManasSkillInstance> skillInstance = possessedSkills.getSkill(skill);
                // Only held skills with non-negative mastery enter the current list; a
                // negative-mastery instance counts as not held here too.
                if (skillInstance.isPresent() && skillInstance.get().getMastery() >= 0) {
                    // Add to current skills list
                    CompoundTag skillTag = new CompoundTag();
                    // Ids are kept as registry-name strings, which is what the comparison with the
                    // previous list below reads.
                    skillTag.m_128359_("SkillId", skill.getRegistryName().toString());
                    currentSkillsList.add(skillTag);
                    
                    // Check if this is NEW (not in previous skills list) and is a unique/extra/common/intrinsic/resistance skill
                    if (skill instanceof Skill tensuraSkill && (tensuraSkill.getType() == Skill.SkillType.UNIQUE || 
                                                               tensuraSkill.getType() == Skill.SkillType.EXTRA ||
                                                               tensuraSkill.getType() == Skill.SkillType.COMMON ||
                                                               tensuraSkill.getType() == Skill.SkillType.INTRINSIC ||
                                                               tensuraSkill.getType() == Skill.SkillType.RESISTANCE)) {
                        // The first scan of a possession has no list yet: what the target already had is not gained
                        boolean wasGainedDuringPossession = tag.m_128441_("PossessedPreviousSkills");
                        
                        // Check if this skill was in the previous list
                        for (Tag previousTag : previousSkillsList) {
                            // Entries that are not compound tags, or that lack a matching SkillId,
                            // do not cancel the grant.
                            if (previousTag instanceof CompoundTag previousSkillTag &&
                                previousSkillTag.m_128461_("SkillId").equals(skill.getRegistryName().toString())) {
                                wasGainedDuringPossession = false;
                                break;
                            }
                        }
                        
                        // Only true when a previous list existed and this skill was absent from
                        // it, meaning the target gained the skill between two scans.
                        if (wasGainedDuringPossession) {
                            // Check if possessor already has this skill
                            Optional<ManasSkillInstance> possessorSkillInstance = possessorSkills.getSkill(skill);
                            
                            // Skills the possessor already holds are not granted again, and their
                            // mastery is not changed.
                            if (possessorSkillInstance.isEmpty() || possessorSkillInstance.get().getMastery() < 0) {
                                // Unique skills are only gained once this skill is mastered
                                if (tensuraSkill.getType() == Skill.SkillType.UNIQUE && !instance.isMastered(possessor)) {
                                    // A unique skill is already in the current list at this point,
                                    // so once it is skipped for lack of mastery it is no longer
                                    // new on later scans and will not be offered again unless the
                                    // target loses it and gains it back.
                                    continue;
                                }
                                
                                // Grant the skill to the possessor
                                ManasSkillInstance tempInstance = new TensuraSkillInstance(skill);
                                tempInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                                // Granted at whatever mastery a new instance starts with, marked
                                // NoMagiculeCost and with no removal time, so it stays after the
                                // possession ends.
                                SkillAPI.getSkillsFrom(possessor).learnSkill(tempInstance);
                                
                                Optional<ManasSkillInstance> learnedInstance = SkillAPI.getSkillsFrom(possessor).getSkill(skill);
                                // The flag is set again on the stored instance, as in
                                // handleSkillSharing.
                                if (learnedInstance.isPresent()) {
                                    learnedInstance.get().getOrCreateTag().m_128379_("NoMagiculeCost", true);
                                    learnedInstance.get().markDirty();
                                }
                                
                                // One chat line per skill granted.
                                possessor.m_5661_(Component.m_237113_("§6Informational Being: Permanently gained skill from possessed entity: " + skill.getName().getString()), false);
                            }
                        }
                    }
                }
            }
            
            // Update the stored list with current skills for next check
            tag.m_128365_("PossessedPreviousSkills", currentSkillsList);
            // The list just built becomes the baseline for the next tick, replacing the old list
            // outright.
            instance.markDirty();
        }
    }

    /**
     * Adds one mastery point for every six calls, using a counter kept in the instance tag.
     */
    private void gainMastery(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int activatedTimes = tag.m_128451_("activatedTimes");
        
        // A missing counter reads as 0, so the first call grants a point, and after that calls 6,
        // 12, 18 … do too. For example, 60 possessing calls give 10 points.
        if (activatedTimes % 6 == 0) {
            this.addMasteryPoint(instance, entity);
            
            if (entity instanceof ServerPlayer player) {
                if (instance.getMastery() % 100 == 0 && instance.getMastery() > 0) {
                }
            }
        }
        // The counter grows after the check, so the point goes to the call that sees a multiple of
        // six, not to the one after it.
        tag.m_128405_("activatedTimes", activatedTimes + 1);
    }
    
    /**
     * At 1000 mastery or more, copies one random unique skill that the target holds and the
     * possessor lacks, and then resets this skill's mastery to 0. LastProcessedMastery keeps the
     * milestone from running twice.
     */
    private void handleSkillMastery(ServerPlayer possessor, LivingEntity possessed, ManasSkillInstance instance) {
        int currentMastery = instance.getMastery();
        
        // Check if reached 1000 mastery milestone
        if (currentMastery >= 1000) {
            CompoundTag tag = instance.getOrCreateTag();
            // A missing value reads as 0, so the first time mastery reaches 1000 is always
            // processed.
            int lastProcessedMastery = tag.m_128451_("LastProcessedMastery");
            
            // Only process if we haven't already processed this milestone
            if (lastProcessedMastery < 1000) {
                SkillStorage possessedSkills = SkillAPI.getSkillsFrom(possessed);
                SkillStorage possessorSkills = SkillAPI.getSkillsFrom(possessor);
                IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
                
                // Find unique skills that possessed has but possessor doesn't
                List<ManasSkill> availableUniqueSkills = new ArrayList<>();
                
                // Candidates come from the whole registry, filtered to UNIQUE type.
                for (Map.Entry<ResourceKey<ManasSkill>, ManasSkill> skillEntry : skillRegistry.getEntries()) {
                    ManasSkill skill = skillEntry.getValue();
                    
                    if (skill instanceof Skill tensuraSkill && tensuraSkill.getType() == Skill.SkillType.UNIQUE) {
                        // Check if possessed has this unique skill
                        Optional<ManasSkillInstance> possessedSkillInstance = possessedSkills.getSkill(skill);
                        Optional<ManasSkillInstance> possessorSkillInstance = possessorSkills.getSkill(skill);
                        
                        if (possessedSkillInstance.isPresent() && possessedSkillInstance.get().getMastery() >= 0) {
                            // Possessed has it, check if possessor doesn't
                            if (possessorSkillInstance.isEmpty() || possessorSkillInstance.get().getMastery() < 0) {
                                availableUniqueSkills.add(skill);
                            }
                        }
                    }
                }
                
                // If there are available unique skills, pick one randomly
                if (!availableUniqueSkills.isEmpty()) {
                    // Pick a random unique skill
                    ManasSkill skillToCopy = availableUniqueSkills.get(possessor.m_217043_().m_188503_(availableUniqueSkills.size()));
                    
                    // Copy the skill to possessor
                    ManasSkillInstance newInstance = new TensuraSkillInstance(skillToCopy);
                    newInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                    // The copied skill starts at mastery 0 and carries the NoMagiculeCost flag;
                    // unlike the grants in handleSkillSharing it has no removal time or grant
                    // record.
                    newInstance.setMastery(0);
                    possessorSkills.learnSkill(newInstance);
                    
                    Optional<ManasSkillInstance> learnedInstance = possessorSkills.getSkill(skillToCopy);
                    if (learnedInstance.isPresent()) {
                        learnedInstance.get().getOrCreateTag().m_128379_("NoMagiculeCost", true);
                        learnedInstance.get().setMastery(0);
                        learnedInstance.get().markDirty();
                    }
                    
                    // Announces the copied skill by its display name.
                    possessor.m_5661_(Component.m_237113_("§6Informational Being: Mastered! Copied unique skill: " + skillToCopy.getName().getString()), false);
                    
                    // Reset Informational Being mastery to 0
                    instance.setMastery(0);
                    // The reset is what lets the milestone come back: the value stored below
                    // becomes 0, which is under 1000.
                    instance.markDirty();
                }
                
                // Mark this milestone as processed; after a copy the mastery is the reset 0, so the
                // next time it reaches 1000 is processed again
                tag.m_128405_("LastProcessedMastery", instance.getMastery());
                // With no candidate, mastery stays at 1000 or more and that value is stored, so
                // the check above never passes again for this instance, even with a later target.
                instance.markDirty();
            }
        }
    }
}
