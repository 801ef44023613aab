package com.renravia.tensuradoom.mixins;

import com.renravia.tensuradoom.TensuraDoomAddon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Server-side mixin to handle proper entity swapping during possession
 */
@Mixin(ServerPlayer.class)
public class PossessionSwapServerMixin {
    
    // Track active possession swaps
    private static final Map<UUID, UUID> activePossessionSwaps = new HashMap<>();
    /**
     * The two maps must always be inverse: possessor to target, and target to possessor. They are
     * static and held only in memory, so after a restart only the persistent data keys remain.
     */
    private static final Map<UUID, UUID> reversePossessionSwaps = new HashMap<>();
    
    /**
     * Injected at the HEAD of ServerPlayer tick. The two checks are independent, so one player in
     * both maps gets both handlers.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        ServerPlayer player = (ServerPlayer) (Object) this;
        
        // Handle players being controlled (targets)
        if (isUnderPossessionSwap(player)) {
            handlePossessionSwapTick(player);
        }
        
        // Handle possessors (controllers)
        if (isControllingPossession(player)) {
            handlePossessorTick(player);
        }
    }
    
    private boolean isUnderPossessionSwap(ServerPlayer player) {
        return reversePossessionSwaps.containsKey(player.m_20148_());
    }
    
    private boolean isControllingPossession(ServerPlayer player) {
        return activePossessionSwaps.containsKey(player.m_20148_());
    }
    
    /**
     * Static method to check if a player is controlling a specific target
     */
    private static boolean isControllingTarget(UUID possessorUUID, UUID targetUUID) {
        UUID controlledTarget = activePossessionSwaps.get(possessorUUID);
        return controlledTarget != null && controlledTarget.equals(targetUUID);
    }
    
    private void handlePossessionSwapTick(ServerPlayer player) {
        // A player in the reverse map without ControlledBy in persistent data is left untouched.
        if (!player.getPersistentData().m_128441_("ControlledBy")) {
            return;
        }
        
        // Keep the target player in spectator mode and prevent movement
        if (player.f_8941_.m_9290_() != GameType.SPECTATOR) {
            player.m_143403_(GameType.SPECTATOR);
        }
        
        // Cancel horizontal movement, keeping vertical motion
        player.m_20334_(0, player.m_20184_().f_82480_, 0);
        
        // Show message to player being controlled periodically
        long currentTime = System.currentTimeMillis();
        long lastMessageTime = player.getPersistentData().m_128454_("LastControlMessage");
        // Wall-clock milliseconds, not ticks, drive the 10000 ms message interval.
        if (currentTime - lastMessageTime > 10000) { // Every 10 seconds
            player.m_5661_(Component.m_237113_("§cYou are being controlled by another player"), false);
            player.getPersistentData().m_128356_("LastControlMessage", currentTime);
        }
    }
    
    private void handlePossessorTick(ServerPlayer player) {
        UUID targetUUID = activePossessionSwaps.get(player.m_20148_());
        if (targetUUID != null) {
            // The target is resolved by UUID every tick. If it cannot be found, possession ends on
            // this tick.
            Entity target = player.m_9236_().m_8791_(targetUUID);
            if (target == null) {
                // Target no longer exists, stop possession
                stopPossessionSwap(player);
            } else {
                // Sync the target's position with the player
                if (player.f_8941_.m_9290_() != GameType.SURVIVAL) {
                    player.m_143403_(GameType.SURVIVAL);
                }
                // Position and both rotation angles are copied every tick, so the frozen target
                // follows wherever the possessor moves.
                target.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                target.m_146922_(player.m_146908_());
                target.m_146926_(player.m_146909_());
            }
        }
    }
    
    private static void startPossessionSwap(ServerPlayer possessor, Entity target) {
        UUID possessorUUID = possessor.m_20148_();
        UUID targetUUID = target.m_20148_();
        
        // Log the action for debugging
        TensuraDoomAddon.LOGGER.info("Starting possession swap: {} -> {}", 
            possessor.m_7755_().getString(), target.m_7755_().getString());
        
        // Both maps are written together so the lookups in each direction agree.
        activePossessionSwaps.put(possessorUUID, targetUUID);
        reversePossessionSwaps.put(targetUUID, possessorUUID);
        
        // Write control data to persistent data
        possessor.getPersistentData().m_128362_("ControllingTarget", targetUUID);
        target.getPersistentData().m_128362_("ControlledBy", possessorUUID);
        // OriginalName is written again with the same value in swapPlayerIdentity when the target
        // is a Player.
        possessor.getPersistentData().m_128359_("OriginalName", possessor.m_7755_().getString());
        
        // Store target's original name if it's a Player too
        if (target instanceof Player targetPlayer) {
            targetPlayer.getPersistentData().m_128359_("OriginalName", targetPlayer.m_7755_().getString());
        }
        
        // Store the swapped names on both entities for clientside rendering
        swapPlayerIdentity(possessor, target);
        
        // Notify both players
        possessor.m_5661_(Component.m_237113_("§6You are now controlling " + target.m_7755_().getString()), false);
        if (target instanceof Player targetPlayer) {
            targetPlayer.m_5661_(Component.m_237113_("§cYou are being controlled by " + possessor.m_7755_().getString()), false);
        }
        
        TensuraDoomAddon.LOGGER.info("Possession swap completed: {} is now controlling {}", 
            possessor.m_7755_().getString(), target.m_7755_().getString());
    }
    
    private static void stopPossessionSwap(ServerPlayer possessor) {
        UUID possessorUUID = possessor.m_20148_();
        UUID targetUUID = activePossessionSwaps.get(possessorUUID);
        
        // An unknown possessor is a no-op. Identities are restored before the map entries go. With
        // a null target, only the possessor's side is reset.
        if (targetUUID != null) {
            Entity target = possessor.m_9236_().m_8791_(targetUUID);
            
            // Restore original names and game modes
            restorePlayerIdentity(possessor, target);
            
            // Remove from tracking maps
            activePossessionSwaps.remove(possessorUUID);
            reversePossessionSwaps.remove(targetUUID);
            
            // Clear persistent data
            possessor.getPersistentData().m_128473_("ControllingTarget");
            if (target != null) {
                target.getPersistentData().m_128473_("ControlledBy");
            }
            
            // Notify players
            possessor.m_5661_(Component.m_237113_("§6You stopped controlling " + 
                (target != null ? target.m_7755_().getString() : "entity")), false);
                
            if (target instanceof Player targetPlayer) {
                targetPlayer.m_5661_(Component.m_237113_("§aYou are no longer being controlled"), false);
            }
        }
    }
    
    /**
     * Swaps the identities (names) of two player entities for proper rendering
     */
    private static void swapPlayerIdentity(ServerPlayer possessor, Entity target) {
        // A non-Player target only logs a warning. No names or game modes change, but the map
        // entries from startPossessionSwap stay in place.
        if (target instanceof Player targetPlayer) {
            String targetName = targetPlayer.m_7755_().getString();
            String possessorName = possessor.m_7755_().getString();
            
            TensuraDoomAddon.LOGGER.info("Swapping player identities: {} <-> {}", possessorName, targetName);
            
            // Store swapped names in persistent data for clientside rendering
            possessor.getPersistentData().m_128359_("SwappedName", targetName);
            possessor.getPersistentData().m_128359_("OriginalName", possessorName);
            
            targetPlayer.getPersistentData().m_128359_("SwappedName", possessorName);
            targetPlayer.getPersistentData().m_128359_("OriginalName", targetName);
            
            // Move target to spectator mode
            if (targetPlayer instanceof ServerPlayer serverTargetPlayer) {
                serverTargetPlayer.m_143403_(GameType.SPECTATOR);
                TensuraDoomAddon.LOGGER.info("Set {} to SPECTATOR mode", targetName);
            }
            
            // Set possessor to survival mode
            possessor.m_143403_(GameType.SURVIVAL);
            TensuraDoomAddon.LOGGER.info("Set {} to SURVIVAL mode", possessorName);
            
            TensuraDoomAddon.LOGGER.info("Swapped identities: {} -> {}, {} -> {}", 
                possessorName, targetName, targetName, possessorName);
        } else {
            TensuraDoomAddon.LOGGER.warn("Target is not a Player, cannot swap identities");
        }
    }
    
    /**
     * Restores original player identities
     */
    private static void restorePlayerIdentity(ServerPlayer possessor, Entity target) {
        // The possessor ends in SPECTATOR and the target in SURVIVAL, not in whatever mode each
        // had before the swap.
        if (target instanceof Player targetPlayer) {
            // Restore original names by removing the swapped names
            possessor.getPersistentData().m_128473_("SwappedName");
            targetPlayer.getPersistentData().m_128473_("SwappedName");
            
            // Set possessor back to spectator mode
            possessor.m_143403_(GameType.SPECTATOR);
            
            // Set target back to survival mode
            if (targetPlayer instanceof ServerPlayer serverTargetPlayer) {
                serverTargetPlayer.m_143403_(GameType.SURVIVAL);
            }
            
            TensuraDoomAddon.LOGGER.info("Restored identities for {} and {}", 
                possessor.m_7755_().getString(), targetPlayer.m_7755_().getString());
        }
    }
    
    @SubscribeEvent
    private static void onPlayerDeath(LivingDeathEvent event) {
        // A target's death ends possession only if its possessor is online in the server player
        // list. A possessor's death ends its own possession directly.
        if (event.getEntity() instanceof Player player) {
            // If a player under possession dies, stop the possession
            if (reversePossessionSwaps.containsKey(player.m_20148_())) {
                UUID possessorUUID = reversePossessionSwaps.get(player.m_20148_());
                ServerPlayer possessor = player.m_9236_().m_7654_().m_6846_().m_11259_(possessorUUID);
                if (possessor != null) {
                    stopPossessionSwap(possessor);
                }
            }
            
            // If a possessor dies, stop the possession
            if (activePossessionSwaps.containsKey(player.m_20148_())) {
                // The cast holds because startPossessionSwap, which takes a ServerPlayer, is the
                // only writer of the active map.
                stopPossessionSwap((ServerPlayer) player);
            }
        }
    }
    
    @SubscribeEvent
    private static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Reset any players stuck in spectator mode due to possession
            if (player.getPersistentData().m_128441_("ControlledBy")) {
                // The possession ends on the possessor's side too: its entries and swapped name
                ServerPlayer possessor = player.m_20194_().m_6846_().m_11259_(player.getPersistentData().m_128342_("ControlledBy"));
                if (possessor != null) stopPossessionSwap(possessor);
                activePossessionSwaps.remove(reversePossessionSwaps.remove(player.m_20148_()));
                player.m_143403_(GameType.SURVIVAL);
                player.getPersistentData().m_128473_("ControlledBy");
                player.m_5661_(Component.m_237113_("§aYou have been set to survival mode"), false);
                TensuraDoomAddon.LOGGER.info("Player {} logged in and was set to survival mode", 
                    player.m_7755_().getString());
            }
        }
    }
}
