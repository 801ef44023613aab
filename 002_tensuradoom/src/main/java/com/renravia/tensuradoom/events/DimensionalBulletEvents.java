package com.renravia.tensuradoom.events;

import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Handles Dimensional Bullet skill resolution.
 * When the player shoots, finds the best target via entity raycast (viewpoint-based)
 * and applies instant damage.
 */
public final class DimensionalBulletEvents {

    private static final double MAX_RANGE = 300.0;

    private DimensionalBulletEvents() {
    }

    public static void register(IEventBus bus) {
        bus.addListener(DimensionalBulletEvents::onEntityJoin);
    }

    private static void onEntityJoin(EntityJoinLevelEvent event) {
        // Acts only on the server, for a Superb standard projectile owned by a player with
        // Dimensional Bullet toggled.
        if (!(event.getLevel() instanceof ServerLevel) || event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof Projectile projectile)) {
            return;
        }
        if (!SuperbProjectileQueries.isSuperbStandardProjectile(projectile)) {
            return;
        }
        if (!(projectile.getOwner() instanceof Player player)) {
            return;
        }
        if (!SkillUtils.isSkillToggled(player, SkillRegistration.DIMENSIONAL_BULLET.get())) {
            return;
        }

        // --- Hitscan: find best target by cursor direction ---
        LivingEntity target = findTargetClosestToCursor(player);
        // With no target in the cone, the projectile spawns and flies normally. With one,
        // cancelling the join keeps it out of the world, so the target is not hit a second time by
        // the projectile.
        if (target == null) {
            // No target found – let projectile travel normally
            return;
        }

        // Cancel the projectile entity
        event.setCanceled(true);

        // Apply instant damage
        applyHitscanDamage(player, target);
        addHitEffects(player, target);
    }

    /**
     * Find a living entity near the player's look vector via dot product.
     * Among entities inside the cone and close to the ray, the nearest one along the ray wins.
     */
    private static LivingEntity findTargetClosestToCursor(Player player) {
        Vec3 playerPos = player.getEyePosition(1.0F);
        Vec3 lookVec = player.getLookAngle();
        Level level = player.level();

        LivingEntity bestTarget = null;
        double bestDist = Double.MAX_VALUE;
        // In radians; 0.375 rad is about 21.5°. It is never updated, so it is a fixed cut-off.
        // Among the entities that pass, the nearest along the ray wins, not the one closest to the
        // ray.
        double maxAngle = 0.375; // ~22 degrees max

        // The box runs from the player 300 blocks along the look direction, padded by 20 on each
        // side so entities off the ray are still tested.
        AABB searchBox = player.getBoundingBox()
            .expandTowards(lookVec.scale(MAX_RANGE))
            .inflate(20);

        List<LivingEntity> candidates = level.getEntitiesOfClass(
            LivingEntity.class,
            searchBox,
            entity -> {
                if (entity == player) return false;
                if (!entity.isAlive()) return false;
                if (entity.isInvulnerable()) return false;
                if (entity instanceof Player p && p.getAbilities().invulnerable) return false;
                return true;
            }
        );

        for (LivingEntity entity : candidates) {
            Vec3 toEntity = entity.getEyePosition(1.0F).subtract(playerPos);
            // getLookAngle is unit length, so proj is the distance along the look ray in blocks.
            // Anything behind the player or past 300 is skipped.
            double proj = toEntity.dot(lookVec);
            if (proj < 0 || proj > MAX_RANGE) continue;

            // Perpendicular distance from look ray
            Vec3 closest = lookVec.scale(proj);
            // Both tests must pass: within 6.25 blocks of the ray and inside the cone. The dot
            // product is clamped to [-1, 1] before acos because rounding can push it slightly
            // outside and produce NaN.
            double distToRay = toEntity.subtract(closest).length();

            // Angle between look vector and entity position
            double angle = Math.acos(Math.max(-1.0, Math.min(1.0, lookVec.dot(toEntity.normalize()))));

            // Entity must be within ~22° cone and close to the ray
            if (angle < maxAngle && distToRay < 6.25) {
                if (proj < bestDist) {
                    bestDist = proj;
                    bestTarget = entity;
                }
            }
        }

        return bestTarget;
    }

    /**
     * Apply instant hitscan damage: a full hit plus a 0.5× follow-up hit.
     * Applies the severance blade effect before the hits.
     */
    private static void applyHitscanDamage(Player player, LivingEntity target) {
        // Base 20, scaled by the attribute when present. For example, a multiplier of 1.5 gives
        // 30, then a 15 follow-up.
        float damage = 20.0F;

        AttributeInstance attr = player.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        if (attr != null) {
            damage *= (float) attr.getValue();
        }

        // Clears invulnerability ticks so a recent hit does not drop or reduce the first hit.
        target.invulnerableTime = 0;

        Holder<MobEffect> severance = TensuraMobEffects.getReference(TensuraMobEffects.SEVERANCE_BLADE);
        // Applied before either hit, lasting 200 ticks, with no particles or icon.
        target.addEffect(new MobEffectInstance(severance, 200, 0, false, false, false));

        // The player is both source and direct entity, because no projectile exists.
        DamageSource magic = player.damageSources().indirectMagic(player, player);

        target.hurt(magic, damage);
        // The follow-up lands only if the first hit did not kill.
        if (target.isAlive()) {
            target.invulnerableTime = 0;
            target.hurt(magic, damage * 0.5F);
        }
    }

    private static void addHitEffects(Player player, LivingEntity target) {
        Level level = player.level();
        if (level instanceof ServerLevel serverLevel) {
            // A null player sends the sound to everyone nearby, the shooter included.
            serverLevel.playSound(
                null,
                target.getX(), target.getY(), target.getZ(),
                SoundEvents.ANVIL_LAND,
                SoundSource.PLAYERS,
                0.5F, 1.5F
            );
        }
    }
}
