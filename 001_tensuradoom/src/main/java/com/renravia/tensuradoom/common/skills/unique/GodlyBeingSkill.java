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

/**
 * Godly Being skill that allows possession of entities permanently owned by the player.
 * Provides regeneration and enhancement effects when possessing entities.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GodlyBeingSkill extends Skill {
    
    public GodlyBeingSkill() {
        super(SkillType.UNIQUE);
    }
    
    @Override
    public MutableComponent getName() {
        // §6 is the gold formatting code shared by this skill's messages; §c (red) marks the
        // refusal at the ownership check.
        return Component.m_237113_("§6Godly Being");
    }
    
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/godly_being.png");
    }
    
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }
    
    @Override
    public double getObtainingEpCost() {
        return 1000000.0;
    }
    
    @Override
    public double learningCost() {
        return 0.0;
    }
    
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0; // No magicule cost
    }
    
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Nothing to do on press - possession is automatic
    }
    
    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            // Enter spectator mode
            player.m_143403_(GameType.SPECTATOR);
            
            player.m_5661_(Component.m_237113_("§6Godly Being: Entered divine spectator mode"), false);
        }
    }
    
    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Only server players are affected. Toggling off always sets survival, whatever mode the
        // player had before toggling on.
        if (entity instanceof ServerPlayer player) {
            // Return to survival mode
            player.m_143403_(GameType.SURVIVAL);
            
            player.m_5661_(Component.m_237113_("§6Godly Being: Returned to mortal form"), false);
            
            // Remove temporary skills and clear possession
            CompoundTag tag = instance.getOrCreateTag();
            // removeTemporarySkills needs the stored UUID, so it must run before the key is
            // removed.
            if (tag.m_128441_("PossessedEntity")) {
                removeTemporarySkills(player, tag.m_128461_("PossessedEntity"));
                tag.m_128473_("PossessedEntity");
                instance.markDirty();
            }
        }
    }
    
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // `&&` binds tighter than `||`, so this reads as (a Player for which m_5833_() holds) or
        // (a ServerPlayer whose game mode is SURVIVAL). In either case only this skill may be
        // interacted with; every other entity or mode falls through to the parent rule.
        if (entity instanceof Player player && player.m_5833_() || (entity instanceof ServerPlayer && ((ServerPlayer)entity).f_8941_.m_9290_() == GameType.SURVIVAL)) {
            return instance.getSkill() == this;
        } else {
            return super.canInteractSkill(instance, entity);
        }
    }
    
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }
    
    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        return ImmutableList.of(
            TensuraMobEffects.INFINITE_IMPRISONMENT.get(),
            TensuraMobEffects.PETRIFICATION.get(),
            TensuraMobEffects.PARALYSIS.get(),
            TensuraMobEffects.FATAL_POISON.get(),
            TensuraMobEffects.INFECTION.get()
        );
    }
    
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // The order inside a tick matters. Game mode is enforced first, then
        // handlePossessionMechanics sets or clears PossessedEntity, and only then does
        // checkForNewSkillsFromPossessed read that key. So the scan always works on this tick's
        // target and returns early once possession has ended.
        if (entity instanceof ServerPlayer player) {
            // Keep the player in spectator mode unless they are controlling a target
            boolean isControlling = player.getPersistentData().m_128441_("ControllingTarget");
            // The ControllingTarget key in the player's persistent data is the only exemption.
            // Because this runs every tick while toggled, any other change of game mode is undone
            // on the next tick.
            if (!isControlling && player.f_8941_.m_9290_() != GameType.SPECTATOR) {
                // Force back to spectator mode
                player.m_143403_(GameType.SPECTATOR);
            }
            
            // Handle possession state tracking
            handlePossessionMechanics(player, instance);
            
            // Check for new skills from possessed entities
            checkForNewSkillsFromPossessed(player, instance);
            
            // Mastery gaining mechanics when skill is active
            if (instance.isToggled() && player.m_8954_() != player) {
                gainMastery(instance, entity);
                
                // Check for unique skill copying
                if (player.m_8954_() instanceof LivingEntity possessed) {
                    handleSkillMastery(player, possessed, instance);
                }
            }
            
        }
    }
    
    /**
     * Handles the core possession mechanics - tracks what entity the player is possessing
     */
    private void handlePossessionMechanics(ServerPlayer possessor, ManasSkillInstance instance) {
        // Get the entity the player is currently possessing
        Entity possessedEntity = possessor.m_8954_();
        
        // A null target, the player's own body, or a target failing m_6084_() all count as no
        // possession, which clears the record and revokes the grants. A camera target that passes
        // these checks but is not a LivingEntity matches neither branch, so the stored possession
        // and its grants are left as they are.
        if (possessedEntity == null || possessedEntity == possessor || !possessedEntity.m_6084_()) {
            // Player is not possessing anyone, clear the possession
            CompoundTag tag = instance.getOrCreateTag();
            if (tag.m_128441_("PossessedEntity")) {
                String storedUUID = tag.m_128461_("PossessedEntity");
                removeTemporarySkills(possessor, storedUUID);
                tag.m_128473_("PossessedEntity");
                instance.markDirty();
                
                // Send possession ended message
                if (!storedUUID.isEmpty()) {
                    possessor.m_5661_(Component.m_237113_("§6Godly Being: No longer possessing entity"), false);
                }
            }
            return;
        }
        
        if (possessedEntity instanceof LivingEntity possessed) {
            // Check if the possessed entity is permanently owned by the player
            if (!isPermanentlyOwned(possessed, possessor)) {
                // If not owned by player, remove player from possession immediately
                possessor.m_9213_(possessor); // Reset the camera back to the player
                possessor.m_5661_(Component.m_237113_("§cGodly Being: Can only possess your permanently owned entities"), false);
                return;
            }
            
            // Track the current possession
            CompoundTag tag = instance.getOrCreateTag();
            String currentPossessedUUID = tag.m_128441_("PossessedEntity") ? tag.m_128461_("PossessedEntity") : "";
            String newPossessedUUID = possessed.m_20148_().toString();
            
            // If this is a new possession, set up the mechanics
            if (!currentPossessedUUID.equals(newPossessedUUID)) {
                // The previous target's grants go when the camera moves straight on to a new one.
                if (!currentPossessedUUID.isEmpty()) removeTemporarySkills(possessor, currentPossessedUUID);
                // Send possession started message
                possessor.m_5661_(Component.m_237113_("§6Godly Being: You are now possessing " + possessed.m_7755_().getString()), false);
                
                // Also send message to the possessed entity
                if (possessed instanceof Player possessedPlayer) {
                    possessedPlayer.m_5661_(Component.m_237113_("§6Godly Being: " + possessor.m_7755_().getString() + " is now possessing you"), false);
                }
                
                // Apply possession effects based on the possessor's EP
                applyPossessionEffects(possessor, possessed);
                
                if (possessed instanceof Player player) {
                }
                
                // Share the possessor's skills with the possessed entity
                handleSkillSharing(possessor, possessed, instance);
                
                // Update tracking; the next scan takes the new target's skills as they stand
                tag.m_128359_("PossessedEntity", newPossessedUUID);
                tag.m_128473_("PossessedPreviousSkills");
                instance.markDirty();
            }
            
            // Handle enhanced regeneration
            handleEnhancedRegeneration(possessor, possessed);
            
            // Apply possession effects continuously to maintain them
            applyPossessionEffects(possessor, possessed);
        }
    }
    
    /**
     * Checks if a living entity is permanently owned by the given player
     * @param entity The entity to check
     * @param owner The potential owner player
     * @return true if the entity is permanently owned by the player, false otherwise
     */
    private boolean isPermanentlyOwned(LivingEntity entity, ServerPlayer owner) {
        UUID permanentOwner = TensuraEPCapability.getPermanentOwner(entity);
        // An entity with no permanent owner can never be possessed, players included.
        if (permanentOwner != null) {
            return permanentOwner.equals(owner.m_20148_());
        }
        return false;
    }
    
    /**
     * Applies various managed possession effects to enhance the possessed entity
     */
    private void applyPossessionEffects(ServerPlayer possessor, LivingEntity possessed) {
        // Worked values: 0 EP gives level 3 (amplifier 2), 12,000,000 EP gives 2 + 3 = 5
        // (amplifier 4), and from 35,000,000 EP on the cap of 10 holds (amplifier 9). Both effects
        // last 400 ticks, but this method runs every tick of an owned possession, so they are
        // refreshed long before they run out.
        double possessorEP = TensuraPlayerCapability.getBaseEP(possessor);
        
        // Effect level grows by one per 5 million base EP of the possessor, capped at 10
        int effectLevel = Math.min(10, (int)(possessorEP / 5000000.0) + 3);
        
        // Apply inspiration effect (scaled by EP)
        possessed.m_7292_(new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 400, effectLevel - 1, false, false, true));
        
        // Apply ally boost effect (scaled by EP)
        possessed.m_7292_(new MobEffectInstance(TensuraMobEffects.ALLY_BOOST.get(), 400, effectLevel - 1, false, false, true));
    }

    
    /**
     * Handles skill sharing from player to possessed entity with proper duration
     */
    private void handleSkillSharing(ServerPlayer possessor, LivingEntity possessed, ManasSkillInstance instance) {
        SkillStorage possessedSkills = SkillAPI.getSkillsFrom(possessed);
        SkillStorage possessorSkills = SkillAPI.getSkillsFrom(possessor);
        SkillAPI.getSkillRegistry();
        
        int extraCount = 0, uniqueCount = 0, ultimateCount = 0, commonCount = 0, intrinsicCount = 0, resistanceCount = 0;
        
        // Grant ALL skills from player to possessed entity regardless of EP difference
        for (ManasSkillInstance skillEntry : possessorSkills.getLearnedSkills()) {
            ManasSkill skill = skillEntry.getSkill();
            
            // Skip skills the possessed entity already has
            Optional<ManasSkillInstance> possessedSkillInstance = possessedSkills.getSkill(skill);
            // Throughout this class a stored instance with negative mastery counts as not learned.
            // Such an entry is overwritten by the temporary grant, while any skill with mastery of
            // 0 or more is left untouched.
            if (!possessedSkillInstance.isEmpty() && possessedSkillInstance.get().getMastery() >= 0) {
                continue;
            }
            
            // Create a temporary skill instance with proper duration
            ManasSkillInstance tempInstance = new TensuraSkillInstance(skill);
            // The flags and mastery are written to this new instance and again to whatever
            // getSkill returns after learnSkill, so they hold on the stored instance whether or
            // not it is this object. For non-player targets the grant also gets a removal time
            // 1200 ticks ahead (one minute at 20 ticks per second) and the IsTemporary flag.
            // Players get neither and keep the grant until removeTemporarySkills runs.
            tempInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true); // No magicule drain
            tempInstance.getOrCreateTag().m_128379_("GodlyBeingGranted", true); // Mark as granted by Godly Being
            
            // Set a reasonable mastery level (e.g., 0) for temporary skills
            tempInstance.setMastery(0);
            
            // Only set auto-drop removal for non-player entities
            if (!(possessed instanceof Player)) {
                // Set removal time 1200 ticks from now
                tempInstance.setRemoveTime(possessor.m_20194_().m_129921_() + 1200);
                
                // Mark the skill as temporary
                tempInstance.getOrCreateTag().m_128379_("IsTemporary", true);
            }
            
            // Learn the skill for possessed entity
            SkillAPI.getSkillsFrom(possessed).learnSkill(tempInstance);
            
            // Get the actual instance we just added and ensure it has the right mastery
            Optional<ManasSkillInstance> learnedInstance = SkillAPI.getSkillsFrom(possessed).getSkill(skill);
            if (learnedInstance.isPresent()) {
                learnedInstance.get().getOrCreateTag().m_128379_("NoMagiculeCost", true);
                learnedInstance.get().getOrCreateTag().m_128379_("GodlyBeingGranted", true);
                learnedInstance.get().setMastery(0);
                
                learnedInstance.get().markDirty();
            }
            
            // Track this granted skill in the capability
            GodlyGrantedSkillsCapability.addGrantedSkill(possessed, skill, possessor.m_20148_().toString());
            
            // Count skills by type for the summary message
            if (skill instanceof Skill tensuraSkill) {
                // Only Skill subclasses of the six listed types are counted; any other grant is
                // still learned but missing from the summary.
                switch (tensuraSkill.getType()) {
                    case EXTRA -> extraCount++;
                    case UNIQUE -> uniqueCount++;
                    case ULTIMATE -> ultimateCount++;
                    case COMMON -> commonCount++;
                    case INTRINSIC -> intrinsicCount++;
                    case RESISTANCE -> resistanceCount++;
                }
            }
        }
        
        // Send the summary of granted skills to the possessor
        StringBuilder message = new StringBuilder("§6Godly Being: Granted skills to possessed entity - ");
        boolean hasAny = false;
        if (extraCount > 0) {
            message.append(extraCount).append(" Extra");
            hasAny = true;
        }
        if (uniqueCount > 0) {
            if (hasAny) message.append(", ");
            message.append(uniqueCount).append(" Unique");
            hasAny = true;
        }
        if (ultimateCount > 0) {
            if (hasAny) message.append(", ");
            message.append(ultimateCount).append(" Ultimate");
            hasAny = true;
        }
        if (commonCount > 0) {
            if (hasAny) message.append(", ");
            message.append(commonCount).append(" Common");
            hasAny = true;
        }
        if (intrinsicCount > 0) {
            if (hasAny) message.append(", ");
            message.append(intrinsicCount).append(" Intrinsic");
            hasAny = true;
        }
        if (resistanceCount > 0) {
            if (hasAny) message.append(", ");
            message.append(resistanceCount).append(" Resistance");
        }
        
        // No message is sent when nothing was counted, for example when the target already knew
        // every skill.
        if (extraCount > 0 || uniqueCount > 0 || ultimateCount > 0 || commonCount > 0 || intrinsicCount > 0 || resistanceCount > 0) {
            possessor.m_5661_(Component.m_237113_(message.toString()), false);
        }
    }
    
    /**
     * Removes temporary skills when possession ends, but preserves mastery levels
     */
    private static void removeTemporarySkills(ServerPlayer possessor, String possessedUUID) {
        // Try to find the entity by UUID first (could be a player or living entity)
        Entity possessedEntity = null;
        
        // Check players first
        for (ServerPlayer possessedPlayer : possessor.m_20194_().m_6846_().m_11314_()) {
            if (possessedPlayer.m_20148_().toString().equals(possessedUUID)) {
                possessedEntity = possessedPlayer;
                break;
            }
        }
        
        // If not found as player, check other entities
        if (possessedEntity == null) {
            // Online players are checked first, then every entity of every loaded level.
            for (ServerLevel level : possessor.m_20194_().m_129785_()) {
                for (Entity entity : level.m_8583_()) {
                    if (entity.m_20148_().toString().equals(possessedUUID)) {
                        possessedEntity = entity;
                        break;
                    }
                }
                // The break above only leaves the inner loop; this one stops the scan over levels.
                if (possessedEntity != null) break;
            }
        }
        
        // Only loaded entities are found. When none matches the UUID, nothing is revoked and
        // GodlyGrantedSkillsCapability is not touched.
        if (possessedEntity instanceof LivingEntity possessedLiving) {
            // Get skills granted by this player from the capability
            Set<String> grantedSkillIds = GodlyGrantedSkillsCapability.getGrantedSkillsByGrantor(
                possessedEntity, possessor.m_20148_().toString());
            
            if (!grantedSkillIds.isEmpty()) {
                // Remove all skills granted by this player
                IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
                SkillStorage possessedSkills = SkillAPI.getSkillsFrom(possessedLiving);
                
                int revokedCount = 0;
                for (String skillId : grantedSkillIds) {
                    ResourceLocation skillResLoc = new ResourceLocation(skillId);
                    ManasSkill skill = skillRegistry.getValue(skillResLoc);
                    
                    if (skill != null) {
                        // Get the current mastery level of the skill before removing it
                        Optional<ManasSkillInstance> skillInstance = possessedSkills.getSkill(skill);
                        // A granted skill that the target no longer shows, or shows with negative
                        // mastery, is neither forgotten nor counted. Its record is still cleared
                        // below.
                        if (skillInstance.isPresent() && skillInstance.get().getMastery() >= 0) {
                            int mastery = skillInstance.get().getMastery();
                            
                            // If the player has gained mastery on this skill, transfer it to the player's skill list
                            if (mastery > 0) {
                                SkillStorage possessorSkills = SkillAPI.getSkillsFrom(possessor);
                                Optional<ManasSkillInstance> possessorSkillInstance = possessorSkills.getSkill(skill);
                                
                                // If the player doesn't have this skill yet, or has lower mastery, update it
                                if (possessorSkillInstance.isEmpty() || possessorSkillInstance.get().getMastery() < 0) {
                                    // Learn the skill with the mastery gained during possession
                                    ManasSkillInstance newInstance = new TensuraSkillInstance(skill);
                                    newInstance.setMastery(mastery);
                                    newInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                                    possessorSkills.learnSkill(newInstance);
                                    
                                    // Ensure the mastery is properly updated
                                    Optional<ManasSkillInstance> learnedInstance = possessorSkills.getSkill(skill);
                                    if (learnedInstance.isPresent()) {
                                        learnedInstance.get().getOrCreateTag().m_128379_("NoMagiculeCost", true);
                                        learnedInstance.get().setMastery(mastery);
                                        learnedInstance.get().markDirty();
                                    }
                                } else if (possessorSkillInstance.get().getMastery() < mastery) {
                                    // Update mastery if it's higher
                                    possessorSkillInstance.get().setMastery(mastery);
                                    possessorSkillInstance.get().markDirty();
                                }
                            }
                            
                            // Forget the skill from the entity, preserving mastery
                            possessedSkills.forgetSkill(skill);
                            revokedCount++;
                        }
                    }
                }
                
                // Clear all granted skills for this player from the capability
                GodlyGrantedSkillsCapability.clearGrantedSkillsByGrantor(possessedEntity, possessor.m_20148_().toString());
                
                // Remove the player from the possessors set
                GodlyGrantedSkillsCapability.removePossessor(possessedEntity);
                
                possessedSkills.syncChanges();
                
                if (revokedCount > 0) {
                    possessor.m_5661_(Component.m_237113_("§6Godly Being: Revoked " + revokedCount + " skills from possessed entity"), false);
                }
            }
        }
    }
    
    
    
    /**
     * Handles enhanced regeneration mechanics
     */
    private void handleEnhancedRegeneration(ServerPlayer possessor, LivingEntity possessed) {
        TensuraPlayerCapability.getFrom(possessor).ifPresent(capability -> {
            double possessorMagicules = capability.getMagicule();
            TensuraPlayerCapability.getAura(possessor);
            
            // Enhanced regeneration - possessing entities rapidly regenerate magicules and aura
            double magiculeCost = 100.0; // Cost per tick
            double auraCost = 50.0;
            
            // Drain from possessor
            if (possessorMagicules >= magiculeCost) {
                capability.setMagicule(possessorMagicules - magiculeCost);
                // Regenerate for possessed entity (enhanced regeneration)
                if (possessed instanceof Player possessedPlayer) {
                    TensuraPlayerCapability.getFrom(possessedPlayer).ifPresent(possessedCapability -> {
                        double currentMagicules = possessedCapability.getMagicule();
                        double maxMagicules = 1000000.0; // 1 million magicule limit
                        double regenAmount = magiculeCost * 2; // Enhanced regeneration
                        // A reserve already above the limit is left as it is, never cut down to it.
                        possessedCapability.setMagicule(Math.max(currentMagicules, Math.min(maxMagicules, currentMagicules + regenAmount)));
                        
                        // Also regenerate aura for possessed player
                        double currentAura = TensuraPlayerCapability.getAura(possessedPlayer);
                        double maxAura = 1000000.0; // 1 million aura limit
                        double auraRegenAmount = auraCost * 2; // Enhanced regeneration
                        TensuraPlayerCapability.setAura(possessedPlayer, Math.max(currentAura, Math.min(maxAura, currentAura + auraRegenAmount)));
                    });
                }
            }
        });
    }
    
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity deadEntity = event.getEntity();
        
        if (!(deadEntity instanceof ServerPlayer)) return;
    }
    
    /**
     * Checks for new skills acquired from possessed entities
     */
    private void checkForNewSkillsFromPossessed(ServerPlayer possessor, ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        // Nothing is scanned unless a possession is recorded, and handlePossessionMechanics
        // records one only for owned living targets.
        if (!tag.m_128441_("PossessedEntity")) return;
        
        String possessedUUID = tag.m_128461_("PossessedEntity");
        Entity possessedEntity = null;
        
        for (ServerPlayer possessedPlayer : possessor.m_20194_().m_6846_().m_11314_()) {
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
        
        // If the recorded target is not loaded, neither the scan nor the stored list changes this
        // tick.
        if (possessedEntity instanceof LivingEntity possessedLiving) {
            SkillStorage possessedSkills = SkillAPI.getSkillsFrom(possessedLiving);
            SkillStorage possessorSkills = SkillAPI.getSkillsFrom(possessor);
            
            // Get the skills the possessed entity had at the previous check
            ListTag previousSkillsList = tag.m_128437_("PossessedPreviousSkills", 10); // 10 = CompoundTag type
            
            // Check for new skills that are gained during possession
            ListTag currentSkillsList = new ListTag();
            
            for (Map.Entry<ResourceKey<ManasSkill>, ManasSkill> skillEntry : SkillAPI.getSkillRegistry().getEntries()) {
                ManasSkill skill = skillEntry.getValue();
                
                // Check if possessed entity has this skill
                Optional<ManasSkillInstance> skillInstance = possessedSkills.getSkill(skill);
                // The list is rebuilt from scratch each tick, so a skill the target loses and
                // later regains counts as newly gained again.
                if (skillInstance.isPresent() && skillInstance.get().getMastery() >= 0) {
                    // Add to current skills list
                    CompoundTag skillTag = new CompoundTag();
                    skillTag.m_128359_("SkillId", skill.getRegistryName().toString());
                    currentSkillsList.add(skillTag);
                    
                    // Ultimate skills are never taken this way, and unique ones only while this
                    // skill instance is mastered.
                    if (skill instanceof Skill tensuraSkill) {
                        // Only unique, extra, common, intrinsic and resistance skills can be gained from possessed entities
                        if (tensuraSkill.getType() == SkillType.UNIQUE || 
                            tensuraSkill.getType() == SkillType.EXTRA || 
                            tensuraSkill.getType() == SkillType.COMMON || 
                            tensuraSkill.getType() == SkillType.INTRINSIC || 
                            tensuraSkill.getType() == SkillType.RESISTANCE) {
                            
                            // Check if this skill was gained during possession by checking if it wasn't in the previous skills list.
                            // The first scan of a possession has no list yet: what the target already had is not gained.
                            boolean wasGainedDuringPossession = tag.m_128441_("PossessedPreviousSkills");
                            for (Tag prevTag : previousSkillsList) {
                                if (prevTag instanceof CompoundTag prevSkillTag && 
                                    prevSkillTag.m_128461_("SkillId").equals(skill.getRegistryName().toString())) {
                                    wasGainedDuringPossession = false;
                                    break;
                                }
                            }
                            
                            if (wasGainedDuringPossession) {
                                // Check if player already has this skill
                                Optional<ManasSkillInstance> possessorSkillInstance = possessorSkills.getSkill(skill);
                                // A skill the possessor already knows with mastery 0 or more is
                                // skipped, so a repeated detection never relearns or resets it.
                                if (possessorSkillInstance.isEmpty() || possessorSkillInstance.get().getMastery() < 0) {
                                    // Unique skills require Godly Being to be mastered
                                    if (tensuraSkill.getType() != SkillType.UNIQUE || instance.isMastered(possessor)) {
                                        // Player doesn't have this skill and meets requirements, permanently learn it
                                        ManasSkillInstance tempInstance = new TensuraSkillInstance(skill);
                                        tempInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true); // No magicule drain
                                        
                                        SkillAPI.getSkillsFrom(possessor).learnSkill(tempInstance);
                                        
                                        // Ensure the skill instance is properly initialized with no magicule cost
                                        Optional<ManasSkillInstance> learnedInstance = SkillAPI.getSkillsFrom(possessor).getSkill(skill);
                                        if (learnedInstance.isPresent()) {
                                            learnedInstance.get().getOrCreateTag().m_128379_("NoMagiculeCost", true);
                                            learnedInstance.get().markDirty();
                                        }
                                        
                                        possessor.m_5661_(Component.m_237113_("§6Godly Being: Permanently gained skill from possessed entity: " + skill.getName().getString()), false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // Update the tracked skills list for the next check
            tag.m_128365_("PossessedPreviousSkills", currentSkillsList);
            instance.markDirty();
        }
    }
    
    /**
     * Gains mastery based on usage
     */
    private void gainMastery(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int activatedTimes = tag.m_128451_("activatedTimes");
        
        // One mastery point every sixth call: counter values 0, 6, 12 and so on add a point, the
        // others only count up. Calls come only on toggled ticks spent possessing something other
        // than the player, so 60 such ticks give 10 points.
        if (activatedTimes % 6 == 0) {
            addMasteryPoint(instance, entity);
            
            // Notify player of mastery gains periodically
            if (entity instanceof ServerPlayer player) {
                // This is checked right after a point is added. The message appears whenever the
                // mastery after that step is a positive multiple of 100.
                if (instance.getMastery() % 100 == 0 && instance.getMastery() > 0) {
                    player.m_5661_(Component.m_237113_("§6Godly Being mastery: " + instance.getMastery() + "/1000"), false);
                }
            }
        }
        
        tag.m_128405_("activatedTimes", activatedTimes + 1);
    }
    
    /**
     * Checks if a player is immune to scrying effects
     * Players with Godly Being (mastery >= 0) are immune to all scrying
     */
    public static boolean isImmuneToScry(Player player) {
        // Get the player's skills
        SkillStorage playerSkills = SkillAPI.getSkillsFrom(player);
        IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
        
        // Get the Godly Being skill
        ManasSkill godlyBeingSkill = skillRegistry.getValue(new ResourceLocation("tensuradoom", "godly_being"));
        
        if (godlyBeingSkill != null) {
            // Check if player has the Godly Being skill (mastery >= 0 counts)
            Optional<ManasSkillInstance> skillInstance = playerSkills.getSkill(godlyBeingSkill);
            return skillInstance.isPresent() && skillInstance.get().getMastery() >= 0;
        }
        
        return false;
    }
    
    /**
     * Handles skill mastery mechanics - when Godly Being reaches 1000 mastery,
     * automatically copy a random unique skill from the possessed entity
     */
    private void handleSkillMastery(ServerPlayer possessor, LivingEntity possessed, ManasSkillInstance instance) {
        int currentMastery = instance.getMastery();
        
        // Check if mastery has reached 1000 and we haven't already processed it
        if (currentMastery >= 1000) {
            CompoundTag tag = instance.getOrCreateTag();
            int lastProcessedMastery = tag.m_128451_("LastProcessedMastery");
            
            // Only process if we haven't already handled this mastery level
            if (lastProcessedMastery < 1000) {
                SkillStorage possessedSkills = SkillAPI.getSkillsFrom(possessed);
                SkillStorage possessorSkills = SkillAPI.getSkillsFrom(possessor);
                IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
                
                // Get a list of all unique skills the possessed entity has that the possessor doesn't
                List<ManasSkill> availableUniqueSkills = new ArrayList<>();
                
                for (Map.Entry<ResourceKey<ManasSkill>, ManasSkill> skillEntry : skillRegistry.getEntries()) {
                    ManasSkill skill = skillEntry.getValue();
                    
                    // A candidate must be held by the target with mastery 0 or more, and be
                    // missing or negative for the possessor.
                    if (skill instanceof Skill tensuraSkill && tensuraSkill.getType() == SkillType.UNIQUE) {
                        // Check if possessed entity has this unique skill
                        Optional<ManasSkillInstance> possessedSkillInstance = possessedSkills.getSkill(skill);
                        Optional<ManasSkillInstance> possessorSkillInstance = possessorSkills.getSkill(skill);
                        
                        // If possessed has it but possessor doesn't, add to available list
                        if (possessedSkillInstance.isPresent() && possessedSkillInstance.get().getMastery() >= 0 &&
                            (possessorSkillInstance.isEmpty() || possessorSkillInstance.get().getMastery() < 0)) {
                            availableUniqueSkills.add(skill);
                        }
                    }
                }
                
                // If we have available unique skills, pick one randomly and copy it
                if (!availableUniqueSkills.isEmpty()) {
                    ManasSkill skillToCopy = availableUniqueSkills.get(
                        possessor.m_217043_().m_188503_(availableUniqueSkills.size())
                    );
                    
                    // Create and learn the skill for the possessor (permanent, not temporary)
                    ManasSkillInstance newInstance = new TensuraSkillInstance(skillToCopy);
                    newInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true); // No magicule drain
                    // The copy starts at mastery 0 and is written again on the stored instance, as
                    // in handleSkillSharing.
                    newInstance.setMastery(0); // Start with 0 mastery
                    
                    possessorSkills.learnSkill(newInstance);
                    
                    // Ensure it's properly initialized
                    Optional<ManasSkillInstance> learnedInstance = possessorSkills.getSkill(skillToCopy);
                    if (learnedInstance.isPresent()) {
                        learnedInstance.get().getOrCreateTag().m_128379_("NoMagiculeCost", true);
                        learnedInstance.get().setMastery(0);
                        learnedInstance.get().markDirty();
                    }
                    
                    // Notify the player
                    possessor.m_5661_(Component.m_237113_("§6Godly Being: Mastered! Copied unique skill: " + skillToCopy.getName().getString()), false);
                    
                    // Reset the main skill mastery to start a new copying cycle
                    instance.setMastery(0);
                    instance.markDirty();
                }
                
                // Mark that we've processed this mastery level; after a copy that is the reset 0, so
                // the next time mastery reaches 1000 is processed again
                tag.m_128405_("LastProcessedMastery", instance.getMastery());
                instance.markDirty();
            }
        }
    }
    
    
}
