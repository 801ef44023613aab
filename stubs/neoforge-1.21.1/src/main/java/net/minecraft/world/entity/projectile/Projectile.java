// Stand-in for Minecraft 1.21.1's Projectile: an entity with an owner that is shot along a direction.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID == null || !(level() instanceof ServerLevel sl)) return null;
        for (Entity e : sl.getAllEntities()) {
            if (e.getUUID().equals(ownerUUID)) return cachedOwner = e;
        }
        // Falls back to the server's player list, which can find a player in another level, while
        // the game only looks in this level.
        return cachedOwner = sl.getServer().getPlayerList().getPlayer(ownerUUID);
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        // Spread is uniform on each axis, while the game draws it from a triangular distribution
        // of the same width.
        Vec3 dir = new Vec3(x, y, z).normalize().add(
                random.nextDouble() * 0.0172275 * inaccuracy * (random.nextBoolean() ? 1 : -1),
                random.nextDouble() * 0.0172275 * inaccuracy * (random.nextBoolean() ? 1 : -1),
                random.nextDouble() * 0.0172275 * inaccuracy * (random.nextBoolean() ? 1 : -1)).scale(velocity);
        setDeltaMovement(dir);
        double horizontal = Math.sqrt(dir.x * dir.x + dir.z * dir.z);
        setYRot((float) (Math.atan2(dir.x, dir.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(dir.y, horizontal) * 180.0 / Math.PI));
    }
}
