/*
 * Reads and writes a flag stored on the player's Tensura capability, but only when that capability
 * object also implements IFemboyPlayerCapability. Both the read and the write fetch the
 * capability, unwrap it and check its type before touching the flag.
 */
package com.renravia.tensuradoom.util;

import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.renravia.tensuradoom.capability.IFemboyPlayerCapability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public class FemboyHelper {
    
    /**
     * Check if a player is currently a femboy
     */
    public static boolean isFemboy(Player player) {
        LazyOptional<ITensuraPlayerCapability> cap = player.getCapability(TensuraPlayerCapability.CAPABILITY);
        if (cap.isPresent()) {
            // orElse(null) returns the real capability here, because isPresent was checked just
            // above.
            ITensuraPlayerCapability capability = cap.orElse(null);
            if (capability instanceof IFemboyPlayerCapability femboyCap) {
                return femboyCap.isFemboy();
            }
        }
        // A missing capability and one without the femboy interface both read as false.
        return false;
    }
    
    /**
     * Check if an entity is a femboy (safe version for any LivingEntity)
     */
    public static boolean isFemboy(LivingEntity entity) {
        // Non-player entities always yield false, since only players are looked up.
        if (entity instanceof Player) {
            return isFemboy((Player) entity);
        }
        return false;
    }
    
    /**
     * Set femboy status for a player
     */
    public static void setFemboy(Player player, boolean value) {
        LazyOptional<ITensuraPlayerCapability> cap = player.getCapability(TensuraPlayerCapability.CAPABILITY);
        if (cap.isPresent()) {
            ITensuraPlayerCapability capability = cap.orElse(null);
            if (capability instanceof IFemboyPlayerCapability femboyCap) {
                // When no matching capability exists, the write is dropped silently, with no error
                // and no return value.
                femboyCap.setFemboy(value);
            }
        }
    }
}
