/*
 * Multiplies the damage of a hit by a standard Superb projectile just before the damage is
 * applied. The factor is the shooter's bullet damage multiplier attribute. A player with the
 * Marksman skill toggled on, holding a superbwarfare item, also gets a boost that grows with their
 * attack damage. The projectile is found first and then the shooter, and a hit missing either is
 * left untouched.
 */
package com.renravia.tensuradoom.compat.superb;

import com.renravia.tensuradoom.TensuraDoomAddon;
import com.renravia.tensuradoom.config.DoomConfig;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.util.Optional;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Scales direct damage from Superb Warfare projectiles using {@link com.renravia.tensuradoom.core.registration.ModAttributes#BULLET_DAMAGE_MULTIPLIER}
 * on the shooter.
 */
public final class SuperbBulletDamageEvents {
    private SuperbBulletDamageEvents() {}

    /**
     * Returns early when no Superb projectile is involved, when no living shooter can be found, or
     * when the shooter lacks the multiplier attribute; in those cases the damage is unchanged.
     */
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        DamageSource source = event.getSource();
        Entity projectile = resolveSuperbProjectile(source);
        if (projectile == null) {
            return;
        }

        LivingEntity shooter = resolveProjectileShooter(source, projectile);
        if (shooter == null) {
            return;
        }

        AttributeInstance inst = shooter.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        if (inst == null) {
            return;
        }

        double mult = inst.getValue();
        // A zero or negative attribute value is treated as 1.0, so it leaves the damage unscaled
        // instead of erasing it or flipping its sign.
        if (mult <= 0) {
            mult = 1.0D;
        }

        // Marksman: +1 bullet power per ~15 melee attack damage when any Superb gun is held and skill is on.
        if (shooter instanceof Player player) {
            Optional<ManasSkillInstance> marksmanOpt = SkillAPI.getSkillsFrom(player).getSkill(SkillRegistration.MARKSMAN.get());
            if (marksmanOpt.isPresent() && marksmanOpt.get().isToggled() && SuperbProjectileQueries.isHoldingAnySuperbGun(player)) {
                AttributeInstance atk = player.getAttribute(Attributes.ATTACK_DAMAGE);
                double attack = atk != null ? Math.max(0.0D, atk.getValue()) : 0.0D;
                // Example: with 15 attack damage the factor is 1 + 15 × 0.066 = 1.99. A base
                // multiplier of 1.0 then turns 10 damage into 19.9. Negative attack values are
                // clamped to 0, which gives a factor of 1.
                mult *= 1.0D + (attack * 0.066D); 
            }
        }

        // Scales the event's current new damage, so it includes changes made by earlier handlers
        // of the same event.
        float before = event.getNewDamage();
        float after = (float)(before * mult);
        event.setNewDamage(after);

        if (DoomConfig.debugSuperbBulletDamage()) {
            TensuraDoomAddon.LOGGER.info("Superb bullet damage: shooter={} mult={} {} -> {} (direct={} entity={})",
                shooter.getName().getString(), mult, before, after, source.getDirectEntity(), source.getEntity());
        }
    }

    /**
     * Checks the direct entity before the attributed entity, the same order
     * SuperbProjectileQueries.resolveSuperbProjectileFromSource uses.
     */
    private static Entity resolveSuperbProjectile(DamageSource source) {
        Entity direct = source.getDirectEntity();
        if (SuperbProjectileQueries.isSuperbStandardProjectile(direct)) {
            return direct;
        }

        Entity entity = source.getEntity();
        if (SuperbProjectileQueries.isSuperbStandardProjectile(entity)) {
            return entity;
        }

        return null;
    }

    private static LivingEntity resolveProjectileShooter(DamageSource source, Entity projectile) {
        // A living attributed entity comes first. The projectile's owner is used only when the
        // source names no living attacker.
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            return living;
        }

        if (projectile instanceof Projectile shotProjectile && shotProjectile.getOwner() instanceof LivingEntity projectileOwner) {
            return projectileOwner;
        }

        return null;
    }
}
