// Stand-in for ManasCore's ManasSkill: a skill registry entry and the hooks the host calls on its instances.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.network.api.util.Changeable;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class ManasSkill {
    /** The registry id, or null before registration. */
    public ResourceLocation getRegistryName() {
        return SkillAPI.getSkillRegistry().getKey(this);
    }

    public ManasSkillInstance createDefaultInstance() {
        return new ManasSkillInstance(this);
    }

    public MutableComponent getName() {
        ResourceLocation id = getRegistryName();
        return Component.translatable(id == null ? "manascore.skill.unknown" : id.getNamespace() + ".skill." + id.getPath());
    }

    public ResourceLocation getSkillIcon() {
        ResourceLocation id = getRegistryName();
        return id == null ? null : ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/skill/" + id.getPath() + ".png");
    }

    public int getMaxMastery() {
        return 100;
    }

    /** One mastery point per use until the maximum is reached. */
    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.isMastered(entity)) return;
        instance.setMastery(Math.min(getMaxMastery(), instance.getMastery() + 1));
    }

    public int getModes(ManasSkillInstance instance) {
        return 1;
    }

    public int nextMode(LivingEntity entity, ManasSkillInstance instance, int mode, boolean reverse) {
        int modes = Math.max(1, getModes(instance));
        return reverse ? (mode - 1 + modes) % modes : (mode + 1) % modes;
    }

    public Component getModeName(ManasSkillInstance instance, int mode) {
        return Component.translatable("manascore.skill.mode." + mode);
    }

    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return entity.isAlive();
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return false;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return false;
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
    }

    /** Called every tick while the key is held; false ends the hold. */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int mode) {
        return false;
    }

    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int keyNumber, int mode) {
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity) {
    }

    /** The owner hurts target; false cancels the hit. */
    public boolean onDamageEntity(ManasSkillInstance instance, LivingEntity owner, LivingEntity target, DamageSource source, Changeable<Float> amount) {
        return true;
    }

    /** The owner is hurt; false cancels the hit. */
    public boolean onTakenDamage(ManasSkillInstance instance, LivingEntity owner, DamageSource source, Changeable<Float> amount) {
        return true;
    }
}
