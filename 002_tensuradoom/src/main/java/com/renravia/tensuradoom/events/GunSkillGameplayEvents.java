/*
 * Applies per-gun skill effects when a player's Superb projectile damages or kills an entity. The
 * Pre damage handler resolves the projectile and attacking player once, then runs three
 * independent checks in order: the holy handgun scales the pending damage, the leviathan shotgun
 * drains magicules, and the thumper imprisons the target. Each check requires its skill toggled
 * and the matching gun held. The death handler hands kills to PredationRifleSkill for skill theft
 * when the predation rifle skill and gun are active.
 */
package com.renravia.tensuradoom.events;

import com.renravia.tensuradoom.common.skills.unique.PredationRifleSkill;
import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.storage.Alignment;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.lang.reflect.Method;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Gameplay for Doom skill-guns: holy handgun bonus damage, leviathan shotgun magicule drain,
 * thumper imprisonment and predation rifle skill theft.
 */
public final class GunSkillGameplayEvents {

    private GunSkillGameplayEvents() {
    }

    public static void register(IEventBus neoForgeBus) {
        // Both listeners go on the bus passed in; damage scaling works because the Pre phase still
        // allows setNewDamage.
        neoForgeBus.addListener(GunSkillGameplayEvents::onLivingDamagePre);
        neoForgeBus.addListener(GunSkillGameplayEvents::onLivingDeath);
    }

    private static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        DamageSource src = event.getSource();
        Entity proj = SuperbProjectileQueries.resolveSuperbProjectileFromSource(src);
        Player attacker = SuperbProjectileQueries.resolveAttackingPlayerFromSource(src);
        if (proj == null || attacker == null) {
            return;
        }

        // Holy needs three things at once: the toggled skill, a projectile whose gun identity is
        // the holy handgun, and the holy handgun held at the moment of damage.
        if (SkillUtils.isSkillToggled(attacker, SkillRegistration.HOLY_HANDGUN.get())
            && SuperbProjectileQueries.gunIdentityEquals(proj, DoomSkillGuns.HOLY_HANDGUN_SKILL_GUN_ID)
            && SuperbProjectileQueries.isHoldingSpecificGun(attacker, DoomSkillGuns.HOLY_HANDGUN_SUPERB_ITEM)) {
            tryMarkHoly(src);
            // Damage is tripled, then doubled again for MAJIN targets: a 10-damage shot becomes
            // 30, or 60 against a MAJIN.
            float damage = event.getNewDamage() * 3.0F;
            if (TensuraStorages.getExistenceFrom(event.getEntity()).getAlignment() == Alignment.MAJIN) {
                damage *= 2.0F;
            }
            event.setNewDamage(damage);
        }

        LivingEntity target = event.getEntity();
        // This runs after holy scaling, so the drain and imprisonment checks see the scaled
        // damage. Self-hits and zero-damage hits still get the holy change but skip everything
        // below.
        if (event.getNewDamage() <= 0.0F || target == attacker) {
            return;
        }

        // Unlike holy, leviathan and thumper check that the attacker owns the projectile instead
        // of checking its gun identity.
        if (target != attacker && SkillUtils.isSkillToggled(attacker, SkillRegistration.LEVIATHAN_SHOTGUN.get())
            && SuperbProjectileQueries.isHoldingSpecificGun(attacker, DoomSkillGuns.LEVIATHAN_SHOTGUN_SUPERB_ITEM)
            && proj instanceof Projectile levProj
            && attacker.equals(levProj.getOwner())) {
            double targetMagicule = TensuraStorages.getExistenceFrom(target).getMagicule();
            // The drain is 1% of the target's current magicules, for example 50 from 5,000; a
            // target with none yields 0 and skips the drain call.
            double drain = Math.max(0.0, targetMagicule * 0.01);
            if (drain > 0.0
                && EnergyHelper.drainEnergy(
                target,
                attacker,
                drain,
                false,
                EnergyHelper.DrainType.MAGICULE,
                EnergyHelper.GainType.NORMAL)) {
                // Sound and particles play only when drainEnergy reports success.
                target.level().playSound(
                    null,
                    target.getX(),
                    target.getY(),
                    target.getZ(),
                    SoundEvents.WITHER_SKELETON_HURT,
                    SoundSource.PLAYERS,
                    0.5F,
                    1.5F);
                if (target.level() instanceof ServerLevel sl) {
                    sl.sendParticles(
                        ParticleTypes.SMOKE,
                        target.getX(),
                        target.getY() + target.getEyeHeight(),
                        target.getZ(),
                        10,
                        0.2,
                        0.2,
                        0.2,
                        0.1);
                }
            }
        }

        if (SkillUtils.isSkillToggled(attacker, SkillRegistration.THUMPER.get())
            && SuperbProjectileQueries.isHoldingSpecificGun(attacker, DoomSkillGuns.THUMPER_SUPERB_ITEM)
            && proj instanceof Projectile thumpProj
            && attacker.equals(thumpProj.getOwner())) {
            // Applies 60 ticks of Infinite Imprisonment at amplifier 4, with ambient, particles
            // and icon all off.
            target.addEffect(new MobEffectInstance(
                TensuraMobEffects.getReference(TensuraMobEffects.INFINITE_IMPRISONMENT),
                60,
                4,
                false,
                false,
                false));
        }
    }

    private static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }

        DamageSource src = event.getSource();
        Player player = SuperbProjectileQueries.resolveAttackingPlayerFromSource(src);
        Entity projectile = SuperbProjectileQueries.resolveSuperbProjectileFromSource(src);
        if (player == null) {
            return;
        }
        if (!SkillUtils.isSkillToggled(player, SkillRegistration.PREDATION_RIFLE.get())) {
            return;
        }
        if (!SuperbProjectileQueries.isHoldingSpecificGun(player, DoomSkillGuns.PREDATION_RIFLE_SUPERB_ITEM)) {
            return;
        }
        // A null projectile lets the kill through, so any kill credited to the player counts. A
        // non-null projectile must be either a predation rifle skill projectile or one the player
        // owns.
        if (projectile != null
            && !SuperbProjectileQueries.isPredationRifleSkillProjectile(projectile)
            && !(projectile instanceof Projectile p && player.equals(p.getOwner()))) {
            return;
        }

        PredationRifleSkill.stealSkillsFromKill(player, event.getEntity());
    }

    /**
     * Mark the {@link DamageSource} with the Tensura {@code HOLY} element.
     * Uses reflection so that failures are non-fatal.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tryMarkHoly(DamageSource src) {
        try {
            // The element enum and the setter are looked up by name at runtime, so this class
            // compiles without those types. InvocationTargetException is also a
            // ReflectiveOperationException, so errors thrown by the setter itself are swallowed as
            // well.
            Class<?> elementClass = Class.forName("io.github.manasmods.tensura.ability.magic.Element");
            Object holy = Enum.valueOf((Class<Enum>) elementClass.asSubclass(Enum.class), "HOLY");
            Method setElement = src.getClass().getMethod("tensura$setElement", elementClass);
            setElement.invoke(src, holy);
        } catch (ReflectiveOperationException ignored) {
            // Element API or setter unavailable; skip labelling only.
        }
    }
}
