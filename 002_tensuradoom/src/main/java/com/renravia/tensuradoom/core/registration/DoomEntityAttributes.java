/*
 * Adds the bullet damage multiplier attribute to the player entity type, with a base value of 1.0,
 * when NeoForge fires the attribute modification event.
 */
package com.renravia.tensuradoom.core.registration;

import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

public final class DoomEntityAttributes {
    private DoomEntityAttributes() {
    }

    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        // Players need the attribute attached before any code reads it from them.
        event.add(EntityType.PLAYER, ModAttributes.BULLET_DAMAGE_MULTIPLIER, 1.0);
    }
}
