package com.renravia.tensuradoom.common.skills.resist;

import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.skill.resist.ResistSkill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Toggleable resistance skill: while toggled, damage whose direct source is a Superb
 * <strong>standard projectile</strong> deals only <strong>25%</strong> of its normal damage.
 *
 * <ul>
 *   <li>Detection uses
 *       {@link SuperbProjectileQueries#isSuperbStandardProjectile(Entity)} on the direct entity.</li>
 *   <li>A shooter with {@link SkillRegistration#FIFTY_CAL_SNIPER 50-Cal Sniper} toggled whose
 *       damage passes {@link SuperbProjectileQueries#isFiftyCalVestBypass} bypasses the
 *       reduction.</li>
 *   <li>If the nullification form is toggled, this skill leaves the damage to it.</li>
 *   <li>Only applies when the skill is toggled on.</li>
 * </ul>
 */
public class BulletAttackResistance extends ResistSkill {

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/vest.png");
    }

    /**
     * Matches damage whose direct entity is a Superb standard projectile.
     */
    @Override
    public boolean isDamageResisted(LivingEntity entity, DamageSource damageSource,
                                    ManasSkillInstance instance) {
        Entity direct = damageSource.getDirectEntity();
        // A damage source with no direct entity, such as fall or magic damage, never matches.
        return direct != null && SuperbProjectileQueries.isSuperbStandardProjectile(direct);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // intentionally empty
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // intentionally empty
    }

    /**
     * A shooter with 50-Cal Sniper toggled whose shot passes the vest-bypass check
     * ignores the resistance reduction.
     */
    @Override
    public boolean isResistanceBypass(DamageSource damageSource) {
        // All three conditions must hold: a living attacker, 50-Cal Sniper toggled on that
        // attacker, and a shot that passes the vest-bypass check. Otherwise the base class
        // decides.
        if (damageSource.getEntity() instanceof LivingEntity shooter
                && SkillUtils.isSkillToggled(
                shooter, SkillRegistration.FIFTY_CAL_SNIPER.get())
                && SuperbProjectileQueries.isFiftyCalVestBypass(
                shooter, damageSource)) {
            return true;
        }
        return super.isResistanceBypass(damageSource);
    }

    /**
     * While toggled, qualifying bullet damage is multiplied by 0.25; negative mastery falls
     * back to {@link ResistSkill}.
     */
    @Override
    public boolean onTakenDamage(ManasSkillInstance instance, LivingEntity owner,
                                 DamageSource source, Changeable<Float> amount) {
        // The toggle gate comes first, so an untoggled skill never reduces damage, not even
        // through the base-class path below.
        if (!instance.isToggled()) {
            return true;
        }
        // Negative mastery hands the whole decision to ResistSkill, skipping the projectile match,
        // the bypass and the nullification hand-off.
        if (instance.getMastery() < 0) {
            return super.onTakenDamage(instance, owner, source, amount);
        }
        if (!this.isDamageResisted(owner, source, instance)) {
            return true;
        }

        // 50-Cal Sniper shooters passing the bypass check deal full damage.
        if (this.isResistanceBypass(source)) {
            return true;
        }

        // Leave the damage to the nullification skill if that one is toggled.
        ManasSkill nullification = getNullificationForm();
        // Deferring here keeps the two multipliers from stacking. If both applied, 0.25 × 0.1
        // would leave 2.5% of the damage instead of 10%.
        if (nullification != null && SkillUtils.isSkillToggled(owner, nullification)) {
            return true;
        }

        float damage = amount.get();
        // This keeps 25% of the damage. For example, a 20-damage bullet lands for 5.
        amount.set(damage * 0.25F);
        return true;
    }

    /**
     * Returns the skill that handles the same damage class as a nullification. If that skill
     * is toggled, this skill stays out of the way.
     *
     * @return the nullification skill, or {@code null} if none exists.
     */
    @Nullable
    protected ManasSkill getNullificationForm() {
        // Subclasses can override this to point at a different nullification skill, or return null
        // to never defer.
        return SkillRegistration.BULLET_ATTACK_NULLIFICATION.get();
    }
}
