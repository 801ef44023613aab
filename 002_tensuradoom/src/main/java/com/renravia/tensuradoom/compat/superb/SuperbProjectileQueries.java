/*
 * Answers questions about Superb Warfare bullets and the guns held by entities. A bullet is
 * recognised by its entity type id. Its originating gun id is read through a MethodHandle that is
 * resolved by name once, on first use. When the class or method cannot be found, the lookup comes
 * back empty instead of failing. The shooter is found from a DamageSource's direct or attributed
 * entity, and held guns are matched by item registry id. These pieces combine in the fifty-cal
 * bypass check.
 */
package com.renravia.tensuradoom.compat.superb;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

/**
 * Superb Warfare {@code ProjectileEntity} inspection: entity type id check and optional
 * {@code getGunItemId} via {@link MethodHandle}.
 */
public final class SuperbProjectileQueries {
    private SuperbProjectileQueries() {}

    private static final ResourceLocation PROJECTILE_TYPE = ResourceLocation.fromNamespaceAndPath("superbwarfare", "projectile");
    private static final String PROJECTILE_ENTITY_CLASS = "com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity";

    /**
     * Holds the projectile class and the getGunItemId handle, either of which may be null. Both
     * are fixed when the single instance is built.
     */
    private static final class GunIdReflection {
        @Nullable
        final Class<?> projectileClass;

        @Nullable
        final MethodHandle mhGetGunItemId;

        GunIdReflection() {
            // Class.forName fails when the Superb mod is absent; resolveClass then returns null
            // and the handle is left null too.
            Class<?> cls = resolveClass(PROJECTILE_ENTITY_CLASS);
            projectileClass = cls;
            if (cls == null) {
                mhGetGunItemId = null;
                return;
            }
            MethodHandle getId = null;
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                // findVirtual needs the exact no-argument, String-returning signature. Any other
                // signature, or a missing method, leaves the handle null.
                getId = lookup.findVirtual(cls, "getGunItemId", MethodType.methodType(String.class));
            } catch (ReflectiveOperationException ignored) {
            }
            mhGetGunItemId = getId;
        }

        /**
         * The holder-class idiom builds INSTANCE once, on the first gunIdApi call, and the JVM's
         * class initialisation makes that single build thread-safe.
         */
        private static final class Lazy {
            static final GunIdReflection INSTANCE = new GunIdReflection();
        }
    }

    private static GunIdReflection gunIdApi() {
        return GunIdReflection.Lazy.INSTANCE;
    }

    @Nullable
    private static Class<?> resolveClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }

    /** True if {@code entity}'s registry id is exactly {@code superbwarfare:projectile} (standard bullet class). */
    public static boolean isSuperbStandardProjectile(Entity entity) {
        // Null entities are rejected here, so callers can pass unchecked DamageSource entities
        // straight in.
        if (entity == null) {
            return false;
        }
        // The entity type id must match exactly, so other Superb entity types are not counted as
        // standard projectiles.
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).equals(PROJECTILE_TYPE);
    }

    /**
     * {@code ProjectileEntity#getGunItemId()} when present on this Superb build; otherwise {@link Optional#empty()}.
     */
    public static Optional<String> gunIdentity(Entity entity) {
        GunIdReflection r = gunIdApi();
        // Returns empty when reflection failed or the entity is not a ProjectileEntity, which also
        // covers a null entity, because isInstance(null) is false.
        if (r.mhGetGunItemId == null || r.projectileClass == null || !r.projectileClass.isInstance(entity)) {
            return Optional.empty();
        }
        try {
            // invoke adapts the argument type at runtime. A null return, or any exception from the
            // call, becomes an empty Optional.
            return Optional.ofNullable((String) r.mhGetGunItemId.invoke(entity));
        } catch (Throwable ignored) {
            return Optional.empty();
        }
    }

    public static boolean gunIdentityEquals(Entity entity, String legacyOrCustomId) {
        // False whenever the gun id is unavailable, so a build without getGunItemId never matches
        // any id.
        return gunIdentity(entity).filter(s -> s.equals(legacyOrCustomId)).isPresent();
    }

    /** True if the bullet came from the 50cal skill gun or legacy AI AWP. */
    public static boolean isFiftyCalSniperSkillProjectile(Entity direct) {
        // Either match counts, so bullets fired before the move to Superb, tagged with the TaCZ
        // id, still qualify.
        return gunIdentityEquals(direct, DoomSkillGuns.FIFTY_CAL_SKILL_GUN_ID)
            || gunIdentityEquals(direct, LegacyTaczGunIds.AI_AWP);
    }

    public static boolean isPredationRifleSkillProjectile(Entity direct) {
        return gunIdentityEquals(direct, DoomSkillGuns.PREDATION_RIFLE_SKILL_GUN_ID);
    }

    /**
     * If the direct entity of {@code source} is a Superb bullet, or its attributed entity is one, returns that projectile.
     *
     * @return {@code null} when this damage is not from a Superb projectile.
     */
    @Nullable
    public static Entity resolveSuperbProjectileFromSource(DamageSource source) {
        // Checks the direct entity before the attributed one, so a bullet that is the direct
        // entity wins.
        Entity direct = source.getDirectEntity();
        if (isSuperbStandardProjectile(direct)) {
            return direct;
        }
        Entity ent = source.getEntity();
        if (isSuperbStandardProjectile(ent)) {
            return ent;
        }
        return null;
    }

    /** Resolves the attacking player for player-sourced and Superb-projectile-sourced damage. */
    @Nullable
    public static Player resolveAttackingPlayerFromSource(DamageSource source) {
        // Player-attributed damage returns at once, without checking for a projectile. Otherwise
        // the owner of a Superb projectile is used, provided that owner is a player.
        if (source.getEntity() instanceof Player attackingPlayer) {
            return attackingPlayer;
        }
        Entity projectile = resolveSuperbProjectileFromSource(source);
        if (projectile instanceof Projectile shotProjectile && shotProjectile.getOwner() instanceof Player owner) {
            return owner;
        }
        return null;
    }

    public static boolean isFiftyCalVestBypass(LivingEntity shooter, DamageSource source) {
        Entity projectile = resolveSuperbProjectileFromSource(source);
        // Catches a source with no Superb projectile, including a null result from the resolver.
        if (!isSuperbStandardProjectile(projectile)) {
            return false;
        }

        if (isFiftyCalSniperSkillProjectile(projectile)) {
            return true;
        }

        // With a Superb bullet whose gun id is not recognised, holding the fifty-cal item in
        // either hand is enough.
        return isHoldingSpecificGun(shooter, DoomSkillGuns.FIFTY_CAL_SUPERB_ITEM);
    }

    public static boolean isHoldingSpecificGun(LivingEntity shooter, ResourceLocation gunId) {
        return stackMatchesGun(shooter.getMainHandItem(), gunId)
            || stackMatchesGun(shooter.getOffhandItem(), gunId);
    }

    public static boolean isHoldingAnySuperbGun(LivingEntity shooter) {
        // Checks the main hand first, and either hand is enough.
        return isSuperbGunStack(shooter.getMainHandItem()) || isSuperbGunStack(shooter.getOffhandItem());
    }

    /**
     * True if the stack's item is any {@code superbwarfare:*} item, regardless of item path.
     */
    public static boolean isSuperbGunStack(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Compares only the namespace, so any superbwarfare item counts as a gun here, ammunition
        // and tools included.
        return id != null && "superbwarfare".equals(id.getNamespace());
    }

    private static boolean stackMatchesGun(ItemStack stack, ResourceLocation gunId) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Requires the whole id to match, namespace and path both.
        return id != null && id.equals(gunId);
    }
}
