// Stand-in for ManasCore's ManasSkill: a skill registry entry and the hooks a skill overrides.
package com.github.manasmods.manascore.api.skills;

import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class ManasSkill {
    /** The instance a learner gets, also used when reading saved skills. */
    public ManasSkillInstance createDefaultInstance() {
        return new ManasSkillInstance(this);
    }

    public ResourceLocation getRegistryName() {
        return SkillAPI.getSkillRegistry().getKey(this);
    }

    public MutableComponent getName() {
        ResourceLocation id = getRegistryName();
        return Component.m_237115_(id.m_135827_() + ".skill." + id.m_135815_());
    }

    public ResourceLocation getSkillIcon() {
        ResourceLocation id = getRegistryName();
        return new ResourceLocation(id.m_135827_(), "textures/skill/" + id.m_135815_() + ".png");
    }

    public int getMaxMastery() {
        return 100;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return false;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return false;
    }

    /** Whether the entity may press, hold, release or toggle this instance. */
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {}

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {}

    /** Called after every toggle change, after onToggleOn/onToggleOff. */
    public void onToggled(ManasSkillInstance instance, LivingEntity entity, boolean isToggled) {}

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {}

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {}

    /** Called each tick the key stays down; returning false ends the hold. */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        return false;
    }

    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {}

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {}

    /** The holder hurts another entity (LivingHurtEvent of the target). */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {}

    /** The holder takes damage (LivingDamageEvent, after armour). */
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {}

    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {}
}
