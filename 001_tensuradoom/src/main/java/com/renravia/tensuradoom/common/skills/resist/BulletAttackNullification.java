/*
 * Defines a toggleable resist skill of the nullification type for damage whose m_7640_ entity is a
 * TACZ kinetic bullet. When such damage reaches onTakenDamage while the skill is toggled, the
 * amount is cut to 5 percent. The cut is skipped when the shooter from m_7639_ has Fifty Cal
 * Sniper toggled and the bullet's gun id path is m95. BulletAttackResistance checks whether this
 * skill is toggled, so it can stand aside.
 */
package com.renravia.tensuradoom.common.skills.resist;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class BulletAttackNullification extends ResistSkill {
    public BulletAttackNullification() {
        super(ResistType.NULLIFICATION);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/vest.png");
    }

    @Override
    public boolean isDamageResisted(DamageSource damageSource, ManasSkillInstance instance) {
        // Any kinetic bullet counts, whatever its gun or shooter.
        return damageSource.m_7640_() instanceof EntityKineticBullet;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {}

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {}

    /**
     * Only the gun id's path is compared, so an id in any namespace whose path is m95 matches.
     * Shots that don't match use ResistSkill's own bypass rule.
     */
    @Override
    public boolean isNullificationBypass(DamageSource damageSource) {
        Entity shooter = damageSource.m_7639_();
        if (shooter instanceof LivingEntity livingShooter) {
            if (SkillUtils.isSkillToggled(livingShooter, SkillRegistration.FIFTY_CAL_SNIPER.get()) &&
                damageSource.m_7640_() instanceof EntityKineticBullet bullet &&
                bullet.getGunId().m_135815_().equals("m95")) {
                return true;
            }
        }
        return super.isNullificationBypass(damageSource);
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        // Each guard leaves the amount unchanged: cancelled events, an untoggled skill, damage
        // that isn't from a bullet, and bypassing shots all keep their full damage.
        if (event.isCanceled()) return;
        if (!instance.isToggled()) return;
        if (!this.isDamageResisted(event.getSource(), instance)) return;
        if (isNullificationBypass(event.getSource())) return;

        // Reduce damage to 5%
        float damage = event.getAmount();
        // For example, a bullet hit of 40 becomes 40 × 0.05 = 2.0.
        event.setAmount(damage * 0.05f);
    }
}
