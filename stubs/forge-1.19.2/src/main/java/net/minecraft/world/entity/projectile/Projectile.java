// Stand-in for Minecraft 1.19.2's Projectile: an entity with an owner kept by UUID.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    /** getOwner: the owner, looked up by UUID in a server level when not cached. */
    public Entity m_37282_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && f_19853_ instanceof ServerLevel level) {
            cachedOwner = level.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
    }
}
