/*
 * Moves an entity to a position in a given server level, choosing among three paths: player
 * teleport, same-level teleport, or copying a non-player into a new entity there. Both public
 * overloads end in the same Entity-typed logic.
 */
package com.renravia.tensuradoom.util;

import java.util.Collections;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Same-dimension: teleportTo(x, y, z). Cross-dimension: players use teleportTo(ServerLevel,...); other entities
 * are re-spawned on the destination level and the source is discarded.
 */
public final class DoomTeleport {

    private DoomTeleport() {
    }

    public static void moveAcrossDimensionTo(
            Entity entity,
            double x,
            double y,
            double z,
            float yRot,
            float xRot,
            ServerLevel dest
    ) {
        if (entity instanceof ServerPlayer sp) {
            if (sp.level() == dest) {
                // Only the position changes here, so yRot and xRot are ignored on this branch.
                sp.teleportTo(x, y, z);
            } else {
                // An empty relative-movement set makes x, y and z absolute coordinates.
                sp.teleportTo(dest, x, y, z, Collections.emptySet(), yRot, xRot);
            }
            return;
        }
        if (entity.level() == dest) {
            entity.teleportTo(x, y, z);
            return;
        }
        // Clears any mount link before the copy is made.
        entity.unRide();
        Entity fresh = entity.getType().create(dest);
        // If create returns null, nothing is spawned, but the source is still discarded below.
        if (fresh != null) {
            fresh.restoreFrom(entity);
            fresh.moveTo(x, y, z, yRot, xRot);
            dest.addFreshEntity(fresh);
        }
        entity.discard();
    }

    public static void moveAcrossDimensionTo(
            LivingEntity entity,
            double x,
            double y,
            double z,
            float yRot,
            float xRot,
            ServerLevel dest
    ) {
        // The cast selects the Entity overload; without it this call would resolve to itself and
        // recurse forever.
        moveAcrossDimensionTo((Entity) entity, x, y, z, yRot, xRot, dest);
    }
}
