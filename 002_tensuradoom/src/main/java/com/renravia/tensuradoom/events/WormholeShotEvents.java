package com.renravia.tensuradoom.events;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.util.DoomTeleport;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Wormhole x Shot: while Wormhole Shot is toggled ON, a Superbwarfare
 * projectile from the wormhole gun that damages a victim teleports that
 * victim to the waypoint stored on the skill. The shooter pays 5 magicule
 * per block of distance, tripled when the waypoint is in another dimension,
 * and nothing happens if the shooter can't afford the toll.
 */
public final class WormholeShotEvents {
    private WormholeShotEvents() {
    }

    public static void register(IEventBus bus) {
        bus.addListener(WormholeShotEvents::onLivingDamagePre);
    }

    private static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        // Damage events also fire on the logical client; teleport and toll are handled on the
        // server only.
        if (event.getEntity().level().isClientSide()) return;
        // Hits reduced to zero or below trigger nothing, so no toll is taken and no teleport
        // happens.
        if (event.getNewDamage() <= 0) return;

        DamageSource src = event.getSource();
        Player shooter = SuperbProjectileQueries.resolveAttackingPlayerFromSource(src);
        LivingEntity victim = event.getEntity();
        // A shooter hurting itself is never teleported.
        if (shooter == null || victim == shooter) return;
        if (!SkillUtils.isSkillToggled(shooter, SkillRegistration.WORMHOLE_SHOT.get())) return;

        // Restrict to Superbwarfare-source damage, and require either a
        // projectile fired from the wormhole gun or the shooter holding it.
        Entity proj = SuperbProjectileQueries.resolveSuperbProjectileFromSource(src);
        if (proj == null) return;
        boolean wormholeProj = SuperbProjectileQueries.gunIdentityEquals(
                proj, DoomSkillGuns.WORMHOLE_SHOT_SKILL_GUN_ID);
        boolean holdingWormholeGun = SuperbProjectileQueries.isHoldingSpecificGun(
                shooter, DoomSkillGuns.WORMHOLE_SHOT_SUPERB_ITEM);
        // Either condition is enough: a wormhole-gun projectile counts even after the gun is put
        // away, and holding the gun counts for any Superbwarfare projectile.
        if (!wormholeProj && !holdingWormholeGun) return;

        ManasSkillInstance wormhole = SkillAPI.getSkillsFrom(shooter)
                .getSkill(SkillRegistration.WORMHOLE_SHOT.get()).orElse(null);
        if (wormhole == null) return;
        CompoundTag tag = wormhole.getOrCreateTag();
        // All three coordinates must be stored; a partial waypoint does nothing.
        if (!tag.contains("WaypointX") || !tag.contains("WaypointY") || !tag.contains("WaypointZ")) return;

        double waypointX = tag.getDouble("WaypointX");
        double waypointY = tag.getDouble("WaypointY");
        double waypointZ = tag.getDouble("WaypointZ");
        String waypointDimension = tag.getString("WaypointDimension");
        // With no stored dimension, the waypoint is taken to be in the victim's current dimension,
        // so the toll is not tripled.
        if (waypointDimension.isEmpty()) {
            waypointDimension = victim.level().dimension().location().toString();
        }
        boolean sameDimension = victim.level().dimension().location().toString().equals(waypointDimension);
        // Distance is measured from the victim's position to the waypoint coordinates even when
        // the waypoint is in another dimension.
        double distance = Math.sqrt(victim.distanceToSqr(waypointX, waypointY, waypointZ));
        double baseCost = 5.0D * distance;
        // Example: a victim 20 blocks from the waypoint costs 5 * 20 = 100 magicule, or 300 across
        // dimensions.
        double finalCost = sameDimension ? baseCost : baseCost * 3.0D;

        if (!(shooter instanceof ServerPlayer sp)) return;
        IExistence exShooter = TensuraStorages.getExistenceFrom(sp);
        // A balance exactly equal to the cost is enough; the toll is all or nothing.
        if (exShooter.getMagicule() < finalCost) return;

        ResourceKey<Level> destKey = ResourceKey.create(
                Registries.DIMENSION, ResourceLocation.parse(waypointDimension));
        ServerLevel destLevel = sp.getServer().getLevel(destKey);
        if (destLevel == null) return;
        // The toll is taken only once the waypoint's level is known to be there.
        exShooter.setMagicule(exShooter.getMagicule() - finalCost);
        exShooter.markDirty();
        // Where the victim leaves from, for the departure sound.
        Level fromLevel = victim.level();
        double fromX = victim.getX(), fromY = victim.getY(), fromZ = victim.getZ();
        // Handles both same-dimension and cross-dimension teleports in a single call.
        DoomTeleport.moveAcrossDimensionTo(victim,
                waypointX, waypointY, waypointZ, victim.getYRot(), victim.getXRot(), destLevel);
        // A null player excludes no listener, so everyone nearby hears both sounds, the shooter
        // included.
        fromLevel.playSound(null, fromX, fromY, fromZ,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);
        destLevel.playSound(null, waypointX, waypointY, waypointZ,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
