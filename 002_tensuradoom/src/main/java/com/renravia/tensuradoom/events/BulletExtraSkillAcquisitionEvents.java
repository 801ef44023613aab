/*
 * Listens for damage after it lands. When a player's Superb projectile deals positive damage to
 * some other entity, it grants the two bullet skills based on the shooter's EP. Bullet
 * Manipulation needs 500,000 EP. Bullet Domination needs 1,000,000 EP and mastered Manipulation,
 * so the two form a chain that is checked on every qualifying hit.
 */
package com.renravia.tensuradoom.events;

import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Grants Bullet Manipulation and Bullet Domination on damaging hits from a Superb projectile,
 * based on the shooter's existence EP.
 */
public final class BulletExtraSkillAcquisitionEvents {

    private BulletExtraSkillAcquisitionEvents() {
    }

    public static void register(IEventBus bus) {
        // Listening to the Post phase means the hit has already been applied, so getNewDamage is
        // the final amount dealt.
        bus.addListener(BulletExtraSkillAcquisitionEvents::onLivingDamagePost);
    }

    private static void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        if (event.getNewDamage() <= 0.0F) {
            return;
        }

        DamageSource src = event.getSource();
        Entity shooterEnt = src.getEntity();
        if (!(shooterEnt instanceof Player player)) {
            return;
        }

        Entity proj = SuperbProjectileQueries.resolveSuperbProjectileFromSource(src);
        if (proj == null) {
            return;
        }

        // Self-hits are rejected, so a player cannot gain skills by shooting themselves.
        if (event.getEntity() == player) {
            return;
        }

        var existence = TensuraStorages.getExistenceFrom(player);
        double ep = existence.getEP();

        ManasSkill manip = SkillRegistration.BULLET_MANIPULATION.get();
        ManasSkill dom = SkillRegistration.BULLET_DOMINATION.get();

        // With 750,000 EP only Manipulation is granted; the hasSkill check keeps later hits from
        // learning it again.
        if (ep >= 500_000.0 && !SkillUtils.hasSkill(player, manip)) {
            SkillHelper.learnSkill(player, manip);
        }

        if (ep >= 1_000_000.0 && SkillUtils.isSkillMastered(player, manip) && !SkillUtils.hasSkill(player, dom)) {
            SkillHelper.learnSkill(player, dom);
        }
    }
}
