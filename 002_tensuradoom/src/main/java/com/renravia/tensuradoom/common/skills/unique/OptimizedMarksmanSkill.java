/*
 * Acts as a toggleable unique skill that can kill a target outright when it is hit by certain
 * projectiles. Each damage event the holder deals passes three gates in order: the skill must sit
 * in one of the attacker's slots, it must be toggled on, and the source's direct entity or its
 * causing entity must be recognised by SuperbProjectileQueries as a standard projectile. Only then
 * is each side's EP read from TensuraStorages and compared. The damage value is never changed, and
 * every path returns true.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class OptimizedMarksmanSkill extends Skill {

    public OptimizedMarksmanSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/eviltargets.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        // Always false, so the EP-based acquisition check never grants this skill, whatever newEP
        // is.
        return false;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public boolean onDamageEntity(ManasSkillInstance instance, LivingEntity attacker,
                                  LivingEntity target, DamageSource source, Changeable<Float> damage) {
        if (!isInSlot(attacker, instance)) {
            return true;
        }

        if (!instance.isToggled()) {
            return true;
        }

        if (!SuperbProjectileQueries.isSuperbStandardProjectile(source.getDirectEntity())
                && !SuperbProjectileQueries.isSuperbStandardProjectile(source.getEntity())) {
            return true;
        }

        // Example: an attacker with 1000 EP gives a threshold of 250. A target at 249.9 EP is
        // killed, but one at exactly 250 is not, because the comparison is strict.
        double ownerEP = TensuraStorages.getExistenceFrom(attacker).getEP();
        double targetEP = TensuraStorages.getExistenceFrom(target).getEP();

        // Targets with less than a quarter of the attacker's EP are killed outright
        if (targetEP < (ownerEP * 0.25D)) {
            target.kill();
        }

        return true;
    }
}
