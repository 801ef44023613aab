/*
 * Spawns a projectile of the superbwarfare:projectile entity type and configures it through method
 * handles looked up by name on the ProjectileEntity class, so this code needs no compile-time link
 * to that class. The handles are resolved once, on the first call to canConfigureProjectile or
 * spawnSkillBullet. If the class or any of the eight methods is missing, every spawn returns
 * false. The String overload looks up a GunSkillProfile in TaczToSuperbProfiles and delegates to
 * the profile overload. That overload creates the entity, chains the setters, positions it, calls
 * shoot and adds it to the level.
 */
package com.renravia.tensuradoom.compat.superb;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns Superb {@code ProjectileEntity} bullets configured from gun skill profiles, via reflection, without modifying Superb.
 */
public final class SuperbWarfareBulletSpawner {

    /**
     * Registry id consulted both by isSuperbProjectileTypePresent and before creating the entity
     * in spawnSkillBullet.
     */
    private static final ResourceLocation PROJECTILE_TYPE = ResourceLocation.fromNamespaceAndPath("superbwarfare", "projectile");

    /**
     * Loaded with Class.forName; when it is absent, every handle stays null instead of an error
     * being raised.
     */
    private static final String PROJECTILE_ENTITY_CLASS = "com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity";

    /**
     * Holds the resolved handles, each set once in the constructor; a null handle means its lookup
     * failed or was never reached.
     */
    private static final class ProjectileReflection {
        @Nullable
        final Class<?> projectileClass;
        @Nullable
        final MethodHandle mhShooter;
        @Nullable
        final MethodHandle mhDamage;
        @Nullable
        final MethodHandle mhHeadShot;
        @Nullable
        final MethodHandle mhZoom;
        @Nullable
        final MethodHandle mhBypassArmorRate;
        @Nullable
        final MethodHandle mhSetGunItemIdString;
        @Nullable
        final MethodHandle mhVelocity;
        @Nullable
        final MethodHandle mhShoot;

        ProjectileReflection() {
            Class<?> c = resolveClass(PROJECTILE_ENTITY_CLASS);
            this.projectileClass = c;
            if (c == null) {
                // With no class, every handle is null, so complete() reports false and no handle
                // is ever invoked.
                this.mhShooter = this.mhDamage = this.mhHeadShot = this.mhZoom = this.mhBypassArmorRate = this.mhSetGunItemIdString = this.mhVelocity = null;
                this.mhShoot = null;
                return;
            }
            // Lookup from this class, so the target methods must be accessible from here, in
            // practice public.
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            // The setters are expected to return the projectile class itself so calls can be
            // chained; a method returning a supertype or void does not match and its lookup fails.
            Class<?> ret = c;
            MethodHandle shooter = null;
            MethodHandle damage = null;
            MethodHandle headShot = null;
            MethodHandle zoom = null;
            MethodHandle bypass = null;
            MethodHandle setGunStr = null;
            MethodHandle velocity = null;
            MethodHandle shoot = null;
            // The lookups share one try and run in order, so the first failure leaves that handle
            // and every later one null while earlier ones stay set; complete() is then false
            // either way.
            try {
                shooter = lookup.findVirtual(c, "shooter", MethodType.methodType(ret, Entity.class));
                damage = lookup.findVirtual(c, "damage", MethodType.methodType(ret, float.class));
                headShot = lookup.findVirtual(c, "headShot", MethodType.methodType(ret, float.class));
                zoom = lookup.findVirtual(c, "zoom", MethodType.methodType(ret, boolean.class));
                bypass = lookup.findVirtual(c, "bypassArmorRate", MethodType.methodType(ret, float.class));
                setGunStr = lookup.findVirtual(c, "setGunItemId", MethodType.methodType(ret, String.class));
                velocity = lookup.findVirtual(c, "velocity", MethodType.methodType(ret, float.class));
                shoot = lookup.findVirtual(
                        c,
                        "shoot",
                        MethodType.methodType(
                                void.class,
                                LivingEntity.class,
                                double.class,
                                double.class,
                                double.class,
                                float.class,
                                float.class));
            } catch (ReflectiveOperationException e) {
                // partial API
            }
            this.mhShooter = shooter;
            this.mhDamage = damage;
            this.mhHeadShot = headShot;
            this.mhZoom = zoom;
            this.mhBypassArmorRate = bypass;
            this.mhSetGunItemIdString = setGunStr;
            this.mhVelocity = velocity;
            this.mhShoot = shoot;
        }

        /**
         * True only when the class and all eight handles resolved; spawnSkillBullet checks this
         * before any invoke, so the handles it calls are never null.
         */
        boolean complete() {
            return projectileClass != null
                    && mhShooter != null
                    && mhDamage != null
                    && mhHeadShot != null
                    && mhZoom != null
                    && mhBypassArmorRate != null
                    && mhSetGunItemIdString != null
                    && mhVelocity != null
                    && mhShoot != null;
        }

        /**
         * Holder idiom: INSTANCE is built when Lazy is first accessed, and JVM class
         * initialisation runs that exactly once even with concurrent callers.
         */
        private static final class Lazy {
            static final ProjectileReflection INSTANCE = new ProjectileReflection();
        }
    }

    private static ProjectileReflection api() {
        return ProjectileReflection.Lazy.INSTANCE;
    }

    /**
     * Turns a missing class into null rather than an exception.
     */
    @Nullable
    private static Class<?> resolveClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private SuperbWarfareBulletSpawner() {
    }

    /**
     * Checks only the global entity type registry; whether the reflected methods resolved is the
     * separate question answered by canConfigureProjectile.
     */
    public static boolean isSuperbProjectileTypePresent(Level level) {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(PROJECTILE_TYPE).isPresent();
    }

    /**
     * True if Superb {@code ProjectileEntity} API matches what we expect (methods resolved once).
     */
    public static boolean canConfigureProjectile() {
        // The first call anywhere triggers the one-time reflection.
        return api().complete();
    }

    /**
     * Unknown or null ids and an incomplete API return false before any entity is created; the
     * same id is reused as the gun identity passed to setGunItemId.
     */
    public static boolean spawnSkillBullet(
            Level level,
            LivingEntity shooter,
            Vec3 position,
            Vec3 direction,
            String gunItemId
    ) {
        Optional<GunSkillProfile> profile = TaczToSuperbProfiles.profileForGunItemId(gunItemId);
        if (profile.isEmpty() || !canConfigureProjectile()) {
            return false;
        }
        return spawnSkillBullet(level, shooter, position, direction, profile.get(), gunItemId);
    }

    /**
     * Returns true only if the entity was created, configured, shot and accepted by
     * addFreshEntity; any missing piece or any exception from the handles yields false.
     */
    public static boolean spawnSkillBullet(
            Level level,
            LivingEntity shooter,
            Vec3 position,
            Vec3 direction,
            GunSkillProfile profile,
            String gunIdentityForSkills
    ) {
        Objects.requireNonNull(level);
        Objects.requireNonNull(shooter);
        Objects.requireNonNull(position);
        Objects.requireNonNull(direction);
        Objects.requireNonNull(profile);

        ProjectileReflection r = api();
        if (!r.complete()) {
            return false;
        }

        Optional<EntityType<?>> typeOpt = BuiltInRegistries.ENTITY_TYPE.getOptional(PROJECTILE_TYPE);
        if (typeOpt.isEmpty()) {
            return false;
        }
        // create can return null, handled on the next line.
        Entity raw = typeOpt.get().create(level);
        // The isInstance check guards the cast below and guarantees the receiver type the handles
        // expect.
        if (raw == null || r.projectileClass == null || !r.projectileClass.isInstance(raw)) {
            return false;
        }

        Object projectile = r.projectileClass.cast(raw);
        // A near-zero vector (squared length at most 1e-8, e.g. (0,0,0)) falls back to +Z instead
        // of being normalised; (3,0,4) becomes (0.6,0,0.8).
        Vec3 dir = direction.lengthSqr() > 1.0E-8 ? direction.normalize() : new Vec3(0.0, 0.0, 1.0);

        try {
            // Sets the owner through the vanilla Projectile API, in addition to the reflected
            // shooter setter.
            if (raw instanceof Projectile proj) {
                proj.setOwner(shooter);
            }

            // Each setter's return value becomes the receiver of the next call; zoom is always
            // false and headShot gets profile.headshotMult().
            Object chained = projectile;
            chained = r.mhShooter.invoke(chained, shooter);
            chained = r.mhDamage.invoke(chained, profile.damage());
            chained = r.mhHeadShot.invoke(chained, profile.headshotMult());
            chained = r.mhZoom.invoke(chained, false);
            chained = r.mhBypassArmorRate.invoke(chained, profile.bypassArmor());
            chained = r.mhSetGunItemIdString.invoke(chained, gunIdentityForSkills);
            chained = r.mhVelocity.invoke(chained, profile.velocity());

            // The position is set before shoot and before the entity joins the level.
            raw.setPos(position.x, position.y, position.z);
            // The profile's velocity and spread are passed as the two float arguments, with the
            // normalised direction as x, y, z.
            r.mhShoot.invoke(
                    chained,
                    shooter,
                    dir.x,
                    dir.y,
                    dir.z,
                    profile.velocity(),
                    profile.spread());
        } catch (Throwable t) {
            // The entity was never added to the level, so discarding it only marks it removed;
            // catching Throwable also covers handle type mismatches.
            raw.discard();
            return false;
        }
        // The level's acceptance decides the final result.
        return level.addFreshEntity(raw);
    }
}
