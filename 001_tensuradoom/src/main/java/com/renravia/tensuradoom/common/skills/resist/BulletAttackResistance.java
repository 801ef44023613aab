/*
 * Defines a toggleable resist skill for damage whose m_7640_ entity is a TACZ kinetic bullet.
 * While the skill is toggled, onTakenDamage halves that damage. The halving is skipped for an m95
 * shot from a shooter with Fifty Cal Sniper toggled. It is also skipped when the victim has the
 * nullification form toggled, which leaves that skill's 5 percent cut to act alone.
 */
package com.renravia.tensuradoom.common.skills.resist;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class BulletAttackResistance extends ResistSkill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/vest.png");
    }

    @Override
    public boolean isDamageResisted(DamageSource damageSource, ManasSkillInstance instance) {
        return damageSource.m_7640_() instanceof EntityKineticBullet;
    }

    @Override
    public double learningCost() {
        return 15;
    }

    @Override
    public int pointRequirement() {
        // These values, and learningCost above, are returned to the skill framework. Nothing in
        // this class reads them.
        return 200;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {

    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {

    }

    /**
     * This is the same test as the nullification skill's bypass, so an m95 shot from a toggled
     * Fifty Cal Sniper passes through both skills at full damage.
     */
    @Override
    public boolean isResistanceBypass(DamageSource damageSource) {
        Entity shooter = damageSource.m_7639_();
        if (shooter instanceof LivingEntity livingShooter) {
            // Check if shooter has Fifty Cal Sniper active and is using M95
            if (SkillUtils.isSkillToggled(livingShooter, SkillRegistration.FIFTY_CAL_SNIPER.get()) &&
                damageSource.m_7640_() instanceof EntityKineticBullet bullet &&
                bullet.getGunId().m_135815_().equals("m95")) {
                return true;
            }
        }
        return super.isResistanceBypass(damageSource);
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        // The guards run from cheapest to most specific. Any one of them leaves the amount
        // unchanged.
        if (event.isCanceled()) return;
        if (!instance.isToggled()) return;
        if (!this.isDamageResisted(event.getSource(), instance)) return;
        if (isResistanceBypass(event.getSource())) return;

        // Check if nullification is active
        ManasSkill nullification = getNullificationForm();
        // Only the toggled state is checked. Because this method returns early when nullification
        // is toggled, holding both skills gives 5 percent, not 0.5 × 0.05 = 2.5 percent.
        if (nullification != null && SkillUtils.isSkillToggled(event.getEntity(), nullification)) {
            return;
        }
        
        // Reduce damage to 50%
        float damage = event.getAmount();
        // For example, a bullet hit of 40 becomes 20.0.
        event.setAmount(damage * 0.5f);
    }

    @Nullable
    protected ManasSkill getNullificationForm() {
        return SkillRegistration.BULLET_ATTACK_NULLIFICATION.get();
    }
}
