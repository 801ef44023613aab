// Stand-in for Superb Warfare's ProjectileEntity (type superbwarfare:projectile): a bullet configured by builder calls,
// fired by shoot(); each tick it flies and hurts the first living entity on its path with a projectile damage source.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import java.util.Optional;

public class ProjectileEntity extends Projectile {
    private static final double MAX_RANGE = 400.0;
    private Entity shooter;
    private float damage = 1.0F;
    private float headShot = 1.0F;
    private boolean zoom;
    private float bypassArmorRate;
    private String gunItemId = "";
    private float velocity = 1.0F;

    public ProjectileEntity(EntityType<? extends ProjectileEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public ProjectileEntity shooter(Entity shooter) {
        this.shooter = shooter;
        return this;
    }

    public ProjectileEntity damage(float damage) {
        this.damage = damage;
        return this;
    }

    public ProjectileEntity headShot(float headShot) {
        this.headShot = headShot;
        return this;
    }

    /** Aiming down sights: the shot ignores its spread. */
    public ProjectileEntity zoom(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    /** The share of the damage that ignores armor. */
    public ProjectileEntity bypassArmorRate(float bypassArmorRate) {
        this.bypassArmorRate = bypassArmorRate;
        return this;
    }

    public ProjectileEntity setGunItemId(String gunItemId) {
        this.gunItemId = gunItemId;
        return this;
    }

    public ProjectileEntity velocity(float velocity) {
        this.velocity = velocity;
        return this;
    }

    public String getGunItemId() {
        return gunItemId;
    }

    /** Fires along (x, y, z) at velocity blocks per tick, scattered by spread unless zoomed. */
    public void shoot(LivingEntity shooter, double x, double y, double z, float velocity, float spread) {
        if (this.shooter == null) this.shooter = shooter;
        this.velocity = velocity;
        shoot(x, y, z, velocity, zoom ? 0.0F : spread);
    }

    @Override
    public void tick() {
        baseTick();
        if (level().isClientSide() || isRemoved()) return;
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        BlockHitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.getType() == HitResult.Type.BLOCK) to = block.getLocation();

        LivingEntity hit = null;
        Vec3 hitPos = null;
        AABB sweep = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, sweep, e -> e.isAlive() && e != shooter && e != getOwner())) {
            Optional<Vec3> p = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (p.isPresent() && (hitPos == null || from.distanceToSqr(p.get()) < from.distanceToSqr(hitPos))) {
                hit = e;
                hitPos = p.get();
            }
        }
        if (hit != null) {
            onHitEntity(hit, hitPos);
            discard();
        } else if (block.getType() == HitResult.Type.BLOCK || tickCount > MAX_RANGE / Math.max(0.1F, velocity)) {
            discard();
        } else {
            setPos(to);
        }
    }

    /** Hits near the eyes count as headshots; the bypass share is raised by what the target's armor would take off it. */
    private void onHitEntity(LivingEntity target, Vec3 hitPos) {
        float amount = damage;
        if (hitPos.y > target.getEyeY() - 0.3) amount *= headShot;
        float cut = Math.min(0.8F, target.getArmorValue() / 25.0F);
        amount *= 1.0F + bypassArmorRate * cut / (1.0F - cut);
        LivingEntity attacker = getOwner() instanceof LivingEntity o ? o : shooter instanceof LivingEntity s ? s : null;
        DamageSource source = damageSources().mobProjectile(this, attacker);
        target.hurt(source, amount);
    }
}
