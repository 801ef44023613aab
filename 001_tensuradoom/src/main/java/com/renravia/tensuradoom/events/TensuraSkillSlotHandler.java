package com.renravia.tensuradoom.events;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.renravia.tensuradoom.core.registration.ModAttributes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Tensura skill slot changes and applies attribute modifiers for gun-related Tensura skills
 */
@Mod.EventBusSubscriber
public class TensuraSkillSlotHandler {
    
    // UUID for Tensura skill attribute modifiers
    private static final Map<String, UUID> TENSURA_SKILL_UUIDS = new HashMap<>();
    
    static {
        // Assign UUIDs for Tensura skills that enhance gun damage
        TENSURA_SKILL_UUIDS.put("tensura:sniper", UUID.fromString("5f20e54c-70d1-41dc-acae-ad09171f2888"));
        // These UUIDs must stay fixed and distinct, because removal by UUID is how the previous
        // bonus is cleared on every update. Keys are full registry id strings in namespace:path
        // form, compared against each slotted skill.
        TENSURA_SKILL_UUIDS.put("tensura:spatial_domination", UUID.fromString("e151e9a3-7615-450b-9e4b-39eed76a47ee"));
        TENSURA_SKILL_UUIDS.put("tensura:farsight", UUID.fromString("0381d2c6-61f5-4547-a5c2-a4ab62346181"));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.f_19853_ != null && !player.f_19853_.f_46443_) {
            // Defer the modifier update through two queued server tasks
            player.f_19853_.m_7654_().execute(() -> {
                // The nested execute queues the update behind a task that is itself queued. So it
                // runs after work already pending on the server when the login event fires.
                player.f_19853_.m_7654_().execute(() -> updateTensuraSkillModifiers(player));
            });
        }
    }

    /**
     * Deferred once, so the update runs after this event handler has returned.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (player.f_19853_ != null && !player.f_19853_.f_46443_) {
            // Update modifiers after respawn
            player.f_19853_.m_7654_().execute(() -> updateTensuraSkillModifiers(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Check for skill slot changes periodically and update modifiers
        if (event.phase == TickEvent.Phase.END && !event.player.f_19853_.f_46443_) {
            // Only update every 5 seconds
            if (event.player.f_19797_ % 100 == 0) {
                // Fallback for slot changes not reported through onSkillSlotChanged. A change can
                // go unapplied for up to 100 ticks of f_19797_.
                updateTensuraSkillModifiers(event.player);
            }
        }
    }

    /**
     * Updates attribute modifiers based on equipped Tensura skills
     */
    public static void updateTensuraSkillModifiers(Player player) {
        // A null player or null f_19853_ leaves all modifiers as they are.
        if (player == null || player.f_19853_ == null) {
            return;
        }
        
        // Get BULLET_DAMAGE_MULTIPLIER attribute instance
        AttributeInstance bulletDamage = player.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
        // Players without the BULLET_DAMAGE_MULTIPLIER attribute never receive a skill bonus.
        if (bulletDamage == null) {
            return;
        }
        
        // Remove all existing Tensura skill modifiers
        for (UUID uuid : TENSURA_SKILL_UUIDS.values()) {
            // Clearing every known UUID first rebuilds the bonus from scratch. Unslotted skills
            // lose it, and repeated runs never stack.
            bulletDamage.m_22120_(uuid);
        }
        
        // Check if player has Tensura skill capability
        TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
            // Check equipped skills in slots
            try {
                // Check up to 8 skill slots
                int maxSlots = 8;
                // Slots 0 to 7 are probed. An ArrayIndexOutOfBoundsException ends the scan, while
                // any other exception skips only that slot.
                for (int slot = 0; slot < maxSlots; slot++) {
                    try {
                        ManasSkill slottedSkill = cap.getSkillInSlot(slot);
                        if (slottedSkill != null) {
                            ResourceLocation skillId = slottedSkill.getRegistryName();
                            if (skillId != null) {
                                String skillIdString = skillId.toString();
                                
                                UUID modifierUUID = TENSURA_SKILL_UUIDS.get(skillIdString);
                                // The bonus is keyed by the skill's UUID, so a skill counts once
                                // however many slots hold it. Example: sniper plus farsight
                                // slotted gives 0.5 + 0.5 = +1.0 ADDITION.
                                if (modifierUUID != null) {
                                    // Add damage multiplier for Tensura gun-related skills
                                    AttributeModifier modifier = new AttributeModifier(
                                        modifierUUID,
                                        "Tensura Skill " + skillIdString + " Gun Damage Multiplier",
                                        0.5, // +0.5 to the damage multiplier
                                        AttributeModifier.Operation.ADDITION
                                    );
                                    
                                    // A duplicate modifier throws; it is ignored
                                    try {
                                        bulletDamage.m_22125_(modifier);
                                    } catch (IllegalArgumentException e) {
                                        // Modifier already exists, this is fine
                                    }
                                }
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // No further slots can be accessed
                        break;
                    } catch (Exception e) {
                        // Log other unexpected errors but don't crash
                        System.err.println("Error checking skill slot " + slot + " for player " + player.m_7755_().getString() + ": " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                // Catch any other errors related to skill capability access
                System.err.println("Error accessing skill capability for player " + player.m_7755_().getString() + ": " + e.getMessage());
            }
        });
    }
    
    /**
     * Simple method to be called when skill slots are changed
     * This should be called from any code that modifies skill slots
     */
    public static void onSkillSlotChanged(Player player) {
        // Performs the same full rebuild as the periodic check, so repeated calls end in the same
        // state.
        updateTensuraSkillModifiers(player);
    }
}
