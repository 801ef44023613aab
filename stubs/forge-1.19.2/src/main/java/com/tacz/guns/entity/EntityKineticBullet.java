// Stand-in for TaCZ's EntityKineticBullet: a bullet that flies each tick and hurts the first living
// entity on its path through a projectile damage source (so Forge's damage events run).
package com.tacz.guns.entity;

import com.tacz.guns.GunMod;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.IndirectEntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class EntityKineticBullet extends Projectile {
    /** Ticks a bullet flies before it is gone. */
    private static final int LIFE_TICKS = 200;

    private ResourceLocation gunId = new ResourceLocation("tacz", "empty");
    private float damage;

    public EntityKineticBullet(EntityType<? extends EntityKineticBullet> type, Level level) {
        super(type, level);
    }

    /**
     * The gunItem, ammoId, isTracerAmmo and gunData arguments are ignored here and only the gun id
     * and damage are kept, while TaCZ reads them for tracers and ammo data; no velocity is set, so
     * the caller must set it before spawning.
     */
    public EntityKineticBullet(Level level, LivingEntity shooter, ItemStack gunItem, ResourceLocation ammoId, ResourceLocation gunId,
                               boolean isTracerAmmo, GunData gunData, BulletData bulletData) {
        this(GunMod.BULLET.get(), level);
        m_5602_(shooter);
        Vec3 eye = shooter.m_20299_(1.0F);
        m_6034_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        this.gunId = gunId;
        this.damage = bulletData.getDamageAmount();
    }

    public ResourceLocation getGunId() {
        return gunId;
    }

    /**
     * Each tick the bullet moves along its velocity in a straight line with no gravity or drag,
     * unlike TaCZ bullets, which take gravity and friction from their data.
     */
    @Override
    public void m_8119_() {
        m_6075_();
        if (f_19853_.f_46443_) return;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        BlockHitResult block = f_19853_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        boolean hitBlock = block.m_6662_() != HitResult.Type.MISS;
        if (hitBlock) to = block.m_82450_();
        LivingEntity target = firstOnPath(from, to);
        if (target != null) {
            tacAttackEntity(new IndirectEntityDamageSource("bullet", this, m_37282_()).m_19366_(),
                    new MaybeMultipartEntity(target, target), damage);
            m_146870_();
        } else if (hitBlock || f_19797_ > LIFE_TICKS) {
            m_146870_();
        } else {
            m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        }
    }

    /** The living entity (not the shooter) whose box the segment enters first. */
    private LivingEntity firstOnPath(Vec3 from, Vec3 to) {
        Entity owner = m_37282_();
        AABB sweep = new AABB(from, to).m_82400_(1.0);
        LivingEntity best = null;
        double bestT = Double.MAX_VALUE;
        for (LivingEntity candidate : f_19853_.m_6443_(LivingEntity.class, sweep, e -> e != owner && e.m_6084_())) {
            double t = enterTime(from, to, candidate.m_20191_().m_82400_(0.1));
            if (t < bestT) {
                bestT = t;
                best = candidate;
            }
        }
        return best;
    }

    /** Fraction (0..1) of the segment at which it enters the box, or MAX_VALUE if it misses it. */
    private static double enterTime(Vec3 from, Vec3 to, AABB box) {
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - start[0], to.f_82480_ - start[1], to.f_82481_ - start[2]};
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double enter = 0, exit = 1;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1e-9) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return Double.MAX_VALUE;
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
            if (enter > exit) return Double.MAX_VALUE;
        }
        return enter;
    }

    /** Hurts the hit part, ignoring its invulnerability frames as TaCZ does for rapid fire. */
    private void tacAttackEntity(DamageSource source, MaybeMultipartEntity target, float damage) {
        target.core().f_19802_ = 0;
        target.hitPart().m_6469_(source, damage);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("GunId", gunId.toString());
        tag.m_128350_("Damage", damage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        gunId = new ResourceLocation(tag.m_128461_("GunId"));
        damage = tag.m_128457_("Damage");
    }

    @Override
    public Packet<?> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /** The entity a bullet hit: the part that was hit and the entity it belongs to (the same for simple mobs). */
    public record MaybeMultipartEntity(Entity hitPart, Entity core) {
    }
}
