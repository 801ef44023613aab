/*
 * Intercepts incoming damage from a Superb projectile fired by a player. When the gun identity
 * matches a bullet skill the shooter has toggled, it cancels the hit and applies the same original
 * amount again as indirect magic damage, with the shooter as source and the projectile as direct
 * entity. A persistent-data flag on the target marks the re-applied hit, so the second pass
 * through this handler lets it through unchanged.
 */
package com.renravia.tensuradoom.events;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.tensura.ability.SkillUtils;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Re-applies hits from bullet-skill guns as indirect magic damage while the matching skill is toggled.
 * Currently disabled by {@link #shouldRetagToMagic()}.
 */
public final class BulletSkillMagicDamageEvents {

    public static final String SKIP_MAGIC_RETAG = "tensuradoom:skip_magic_bullet_retag";

    private BulletSkillMagicDamageEvents() {
    }

    public static void register(IEventBus bus) {
        // HIGH priority runs this before normal-priority listeners, so later listeners that skip
        // cancelled events never see the original hit, only the re-applied magic one.
        bus.addListener(EventPriority.HIGH, BulletSkillMagicDamageEvents::onIncomingDamage);
    }

    private static boolean shouldRetagToMagic() {
        return false;
    }

    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!shouldRetagToMagic()) {
            return;
        }

        if (event.getEntity().level().isClientSide()) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target.getPersistentData().getBoolean(SKIP_MAGIC_RETAG)) {
            return;
        }

        DamageSource src = event.getSource();
        Entity proj = SuperbProjectileQueries.resolveSuperbProjectileFromSource(src);
        if (proj == null) {
            return;
        }

        Entity shooterEnt = src.getEntity();
        if (!(shooterEnt instanceof Player shooter)) {
            return;
        }

        Optional<String> gid = SuperbProjectileQueries.gunIdentity(proj);
        if (gid.isEmpty()) {
            return;
        }
        String id = gid.get();

        boolean manipOn = SkillUtils.isSkillToggled(shooter, SkillRegistration.BULLET_MANIPULATION.get());
        boolean domOn = SkillUtils.isSkillToggled(shooter, SkillRegistration.BULLET_DOMINATION.get());

        boolean manipBullet = id.equals(DoomSkillGuns.BULLET_MANIPULATION_SKILL_GUN_ID);
        boolean domBullet = id.equals(DoomSkillGuns.BULLET_DOMINATION_SKILL_GUN_ID);

        // Each skill matches only its own gun: with Domination toggled but a Manipulation-gun
        // bullet, and Manipulation off, the handler returns here.
        if (!((manipOn && manipBullet) || (domOn && domBullet))) {
            return;
        }

        // The original amount is used, so changes made by earlier listeners to the pending amount
        // are not carried into the magic hit.
        float amount = event.getOriginalAmount();
        if (amount <= 0.0F) {
            return;
        }

        MinecraftServer server = target.getServer();
        if (server == null) {
            return;
        }

        event.setCanceled(true);

        // The flag is set before hurt runs, so hurt's own LivingIncomingDamageEvent takes the
        // early return above instead of looping; the finally block clears it even if hurt throws.
        target.getPersistentData().putBoolean(SKIP_MAGIC_RETAG, true);
        server.execute(() -> {
            try {
                DamageSource magic = shooter.damageSources().indirectMagic(shooter, proj);
                target.hurt(magic, amount);
            } finally {
                target.getPersistentData().remove(SKIP_MAGIC_RETAG);
            }
        });
    }
}
