package com.renravia.tensuradoom.common.skills.resist;

import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.skill.resist.ResistSkill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Toggleable nullification skill: while toggled, damage whose direct source is a Superb
 * <strong>standard projectile</strong> deals only <strong>10%</strong> of its normal damage.
 *
 * <ul>
 *   <li>Detection uses
 *       {@link SuperbProjectileQueries#isSuperbStandardProjectile(Entity)} on the direct entity.</li>
 *   <li>A shooter with {@link SkillRegistration#FIFTY_CAL_SNIPER 50-Cal Sniper} toggled whose
 *       damage passes {@link SuperbProjectileQueries#isFiftyCalVestBypass} bypasses the
 *       reduction.</li>
 *   <li>Only applies when the skill is toggled on.</li>
 * </ul>
 */
public class BulletAttackNullification extends ResistSkill {

    public BulletAttackNullification() {
        super(ResistType.NULLIFICATION);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        // Shares the vest icon with the resistance form.
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/vest.png");
    }

    @Override
    public boolean isDamageResisted(LivingEntity entity, DamageSource damageSource,
                                    ManasSkillInstance instance) {
        // A damage source with no direct entity, such as fall or magic damage, never matches.
        Entity direct = damageSource.getDirectEntity();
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
     * ignores the nullification.
     */
    @Override
    public boolean isNullificationBypass(DamageSource damageSource) {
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
        return super.isNullificationBypass(damageSource);
    }

    /**
     * While toggled, qualifying bullet damage is cut to 10%; negative mastery falls back to
     * {@link ResistSkill}.
     */
    @Override
    public boolean onTakenDamage(ManasSkillInstance instance, LivingEntity owner,
                                 DamageSource source, Changeable<Float> amount) {
        // Order matters here. The toggle gate comes first, so an untoggled skill never reduces
        // damage, not even through the base-class path below.
        if (!instance.isToggled()) {
            return true;
        }
        // Negative mastery hands the whole decision to ResistSkill, skipping the projectile match
        // and the 50-Cal bypass below.
        if (instance.getMastery() < 0) {
            return super.onTakenDamage(instance, owner, source, amount);
        }
        if (!this.isDamageResisted(owner, source, instance)) {
            return true;
        }
        // The bypass is only checked for damage already matched as a standard projectile.
        if (this.isNullificationBypass(source)) {
            return true;
        }
        float damage = amount.get();
        // This keeps 10% of the damage. For example, a 20-damage bullet lands for 2.
        amount.set(damage * 0.1F);
        return true;
    }
}
