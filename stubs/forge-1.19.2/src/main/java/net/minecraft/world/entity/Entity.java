// Stand-in for Minecraft 1.19.2's Entity: position, motion, level, removal, persistent data, saving, Forge capabilities.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final java.util.concurrent.atomic.AtomicInteger ENTITY_COUNTER = new java.util.concurrent.atomic.AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private Component customName;
    private final EntityType<?> type;
    public Level f_19853_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime (hurt frames, see LivingEntity) */
    public int f_19802_;
    /** noPhysics */
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    protected UUID f_19820_ = UUID.randomUUID();
    private RemovalReason removalReason;
    private boolean noGravity, invulnerable, invisible;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.f_19853_ = level;
        m_6034_(0, 0, 0);
        m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** getAddEntityPacket */
    public abstract Packet<?> m_5654_();

    public EntityType<?> m_6095_() { return type; }

    public UUID m_20148_() { return f_19820_; }


    /** getId: unique per entity in this run. */
    public int m_19879_() { return id; }

    /** getName: the custom name if set, else the entity type's translated name. */
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type.m_20675_()); }

    /** setCustomName (null clears it) */
    public void m_6593_(Component name) { this.customName = name; }

    /** getLevel */
    public Level m_9236_() { return f_19853_; }

    /** getServer */
    public MinecraftServer m_20194_() { return f_19853_ == null ? null : f_19853_.m_7654_(); }

    /** tick: one game tick; moves the entity by its delta movement. */
    public void m_8119_() {
        // Minecraft's Entity.tick only runs baseTick; this stub also moves the entity straight by
        // its motion, with no collision or gravity.
        m_6075_();
        if (deltaMovement.m_82556_() > 0) {
            m_146884_(m_20182_().m_82549_(deltaMovement));
        }
    }

    /** baseTick */
    public void m_6075_() {
        // Minecraft's baseTick also handles fire, water, lava and portals; none of that happens
        // here.
        f_19797_++;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition */
    public BlockPos m_20183_() { return new BlockPos(x, y, z); }

    /** chunkPosition */
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }

    /** setPos: moves the entity and its bounding box. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double w = type.m_20678_() / 2.0;
        this.bb = new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w);
    }

    public final void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** moveTo with rotation */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot % 360.0F);
        m_146926_(Math.max(-90.0F, Math.min(90.0F, xRot)));
    }

    /** changeDimension: a copy of this entity (same UUID and data) is put in the level and this one
     * is removed; null if the level refused it. */
    public Entity m_5489_(net.minecraft.server.level.ServerLevel level) {
        Entity copy = type.m_20615_(level);
        if (copy == null) return null;
        copy.m_20258_(m_20240_(new CompoundTag()));
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        if (!level.m_7967_(copy)) return null;
        return copy;
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    /** setYRot (non-finite values are ignored) */
    public void m_146922_(float v) { if (Float.isFinite(v)) yRot = v; }

    /** setXRot (non-finite values are ignored) */
    public void m_146926_(float v) { if (Float.isFinite(v)) xRot = v; }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { this.deltaMovement = v; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public AABB m_20191_() { return bb; }

    /** getEyeHeight */
    public float m_20192_() { return type.m_20679_() * 0.85F; }

    /** getEyePosition */
    public Vec3 m_20299_(float partialTicks) { return new Vec3(x, y + m_20192_(), z); }

    /** getLookAngle: unit vector of the view direction from the rotation. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    /** distanceToSqr(point) */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

    public void m_20242_(boolean v) { noGravity = v; }

    /** isNoGravity */
    public boolean m_20068_() { return noGravity; }

    public void m_20331_(boolean v) { invulnerable = v; }

    public boolean m_20147_() { return invulnerable; }

    public void m_6842_(boolean v) { invisible = v; }


    /** isSpectator */
    public boolean m_5833_() { return false; }

    /** isInvulnerableTo: removed, or the invulnerable flag against a source that does not bypass it. */
    public boolean m_6673_(DamageSource source) {
        // Any source flagged to bypass invulnerability gets through here, whereas Minecraft tests
        // for the out-of-world source itself.
        return m_213877_() || invulnerable && !source.m_19378_() && !source.isCreativePlayer();
    }

    /** hurt: a plain entity is not damageable (living entities override). */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** kill */
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }

    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }


    /** remove: marks the entity removed; its level drops it. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (f_19853_ != null) f_19853_.removeEntity(this);
        if (reason.destroy) invalidateCaps();
    }

    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** Forge: data kept with the entity and saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rot = new ListTag();
        rot.add(new NumericTag(NumericTag.TAG_FLOAT, yRot));
        rot.add(new NumericTag(NumericTag.TAG_FLOAT, xRot));
        tag.m_128365_("Rotation", rot);
        tag.m_128362_("UUID", f_19820_);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128405_("TicksLived", f_19797_);
        // The custom name is saved and read back as plain text, whereas Minecraft stores it as
        // JSON text.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 5);
        if (pos.size() == 3) m_6034_(d(pos, 0), d(pos, 1), d(pos, 2));
        // Motion is taken as saved, whereas Minecraft zeroes any component larger than 10.
        if (motion.size() == 3) m_20334_(d(motion, 0), d(motion, 1), d(motion, 2));
        if (rot.size() == 2) {
            m_146922_((float) d(rot, 0));
            m_146926_((float) d(rot, 1));
        }
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        f_19797_ = tag.m_128451_("TicksLived");
        if (tag.m_128425_("CustomName", 8)) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new NumericTag(NumericTag.TAG_DOUBLE, v));
        return list;
    }

    private static double d(ListTag list, int i) { return ((NumericTag) list.get(i)).m_7061_(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "', x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        /**
         * Only the destroy flag is kept here; Minecraft's removal reasons also say whether the
         * entity is saved.
         */
        final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }
    }
}
