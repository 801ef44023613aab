// Stand-in for ManasCore's ManasSkillInstance: one learned skill's state (mastery, toggle, mode, cooldowns, removal timer, data tag).
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.network.api.util.Changeable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import java.util.HashMap;
import java.util.Map;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private int mastery;
    private boolean toggled;
    private int mode;
    private int removeTime = -1;
    private final Map<Integer, Integer> coolDowns = new HashMap<>();
    private CompoundTag tag;
    private boolean dirty;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public boolean is(TagKey<ManasSkill> tagKey) {
        return SkillAPI.getSkillRegistry().wrapAsHolder(skill).is(tagKey);
    }

    public int getMastery() {
        return mastery;
    }

    public void setMastery(int mastery) {
        this.mastery = mastery;
        markDirty();
    }

    public boolean isMastered(LivingEntity entity) {
        return mastery >= skill.getMaxMastery();
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
        markDirty();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        markDirty();
    }

    public int getCoolDown(int mode) {
        return coolDowns.getOrDefault(mode, 0);
    }

    public void setCoolDown(int ticks, int mode) {
        if (ticks <= 0) coolDowns.remove(mode);
        else coolDowns.put(mode, ticks);
        markDirty();
    }

    /** -1 for a permanent skill, else the ticks until it is forgotten. */
    public int getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(int removeTime) {
        this.removeTime = removeTime;
        markDirty();
    }

    public boolean isTemporarySkill() {
        return removeTime >= 0;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void markDirty() {
        dirty = true;
    }

    /** One tick of time: cooldowns count down; returns true when a temporary skill's time ran out. */
    boolean tickTimers() {
        coolDowns.replaceAll((m, t) -> t - 1);
        coolDowns.values().removeIf(t -> t <= 0);
        if (removeTime > 0) removeTime--;
        return removeTime == 0;
    }

    public boolean canInteractSkill(LivingEntity entity) {
        return skill.canInteractSkill(this, entity);
    }

    public boolean canBeToggled(LivingEntity entity) {
        return skill.canBeToggled(this, entity);
    }

    public boolean canTick(LivingEntity entity) {
        return skill.canTick(this, entity);
    }

    public void onTick(LivingEntity entity) {
        skill.onTick(this, entity);
    }

    public void onToggleOn(LivingEntity entity) {
        skill.onToggleOn(this, entity);
    }

    public void onToggleOff(LivingEntity entity) {
        skill.onToggleOff(this, entity);
    }

    public void onPressed(LivingEntity entity, int keyNumber) {
        skill.onPressed(this, entity, keyNumber, mode);
    }

    public boolean onHeld(LivingEntity entity, int heldTicks) {
        return skill.onHeld(this, entity, heldTicks, mode);
    }

    public void onRelease(LivingEntity entity, int heldTicks, int keyNumber) {
        skill.onRelease(this, entity, heldTicks, keyNumber, mode);
    }

    public void onLearnSkill(LivingEntity entity) {
        skill.onLearnSkill(this, entity);
    }

    public boolean onDamageEntity(LivingEntity owner, LivingEntity target, DamageSource source, Changeable<Float> amount) {
        return skill.onDamageEntity(this, owner, target, source, amount);
    }

    public boolean onTakenDamage(LivingEntity owner, DamageSource source, Changeable<Float> amount) {
        return skill.onTakenDamage(this, owner, source, amount);
    }

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("skill", skill.getRegistryName().toString());
        nbt.putInt("mastery", mastery);
        nbt.putBoolean("toggled", toggled);
        nbt.putInt("mode", mode);
        nbt.putInt("removeTime", removeTime);
        CompoundTag cds = new CompoundTag();
        coolDowns.forEach((m, t) -> cds.putInt(String.valueOf(m), t));
        nbt.put("coolDowns", cds);
        if (tag != null) nbt.put("tag", tag.copy());
        dirty = false;
        return nbt;
    }

    /** Null when the saved skill is no longer registered. */
    public static ManasSkillInstance fromNBT(CompoundTag nbt) {
        ManasSkill skill = SkillAPI.getSkillRegistry().get(ResourceLocation.tryParse(nbt.getString("skill")));
        if (skill == null) return null;
        ManasSkillInstance inst = skill.createDefaultInstance();
        inst.mastery = nbt.getInt("mastery");
        inst.toggled = nbt.getBoolean("toggled");
        inst.mode = nbt.getInt("mode");
        inst.removeTime = nbt.getInt("removeTime");
        CompoundTag cds = nbt.getCompound("coolDowns");
        for (String k : cds.getAllKeys()) inst.coolDowns.put(Integer.parseInt(k), cds.getInt(k));
        if (nbt.contains("tag")) inst.tag = nbt.getCompound("tag").copy();
        return inst;
    }
}
