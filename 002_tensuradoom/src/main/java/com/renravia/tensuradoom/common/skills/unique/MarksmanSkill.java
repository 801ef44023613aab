package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Unique single-mode skill that turns a Superb Warfare projectile hit into a killing blow against a
 * target with far less EP than the shooter.
 */
public class MarksmanSkill extends Skill {

    public MarksmanSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/targets.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public int getModes(ManasSkillInstance instance) {
        return 1;
    }

    @Override
    public Component getModeName(ManasSkillInstance instance, int mode) {
        return Component.translatable("tensuradoom.skill.mode.default");
    }

    /**
     * When hit by Superb Warfare projectiles, if the target's EP is less than
     * 10% of the owner's EP, instantly kill the target.
     */
    @Override
    public boolean onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingEntity target,
                                  DamageSource source, Changeable<Float> damage) {
        // Every path returns true; the skill only raises the damage value and never stops the hit.
        if (!this.isInSlot(attacker, instance)) return true;
        if (!instance.isToggled()) return true;

        // Check if the damage source is a Superb Warfare projectile (any gun projectile)
        if (!SuperbProjectileQueries.isSuperbStandardProjectile(source.getDirectEntity())
                && !SuperbProjectileQueries.isSuperbStandardProjectile(source.getEntity())) {
            // The projectile may arrive as either the direct entity or the source entity, so both
            // are checked.
            return true;
        }

        // Get target's EP and owner's EP
        var targetStorage = TensuraStorages.getExistenceFrom(target);
        var ownerStorage = TensuraStorages.getExistenceFrom(attacker);
        double targetEP = targetStorage.getEP();
        // This is the owner's current EP from getEP. With 50000 EP, targets under 5000 qualify.
        // Damage is raised to at least 40 or four times the target's max health, whichever is
        // higher, and is never lowered; a target with 30 max health takes 120.
        double ownerEP = ownerStorage.getEP();

        // Check if target's EP is less than 10% of owner's EP
        if (targetEP < ownerEP * 0.1) {
            // Instantly kill the target
            damage.set(Math.max(damage.get(), (float) Math.max(40.0, target.getMaxHealth() * 4.0)));
        }

        return true;
    }
}
