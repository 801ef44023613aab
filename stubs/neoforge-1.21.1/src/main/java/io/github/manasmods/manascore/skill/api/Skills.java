// Stand-in for ManasCore's skill storage of one entity: learned skill instances, their ticking and activation (press, hold,
// release, toggle, mode) the way ManasCore's key packets drive them. Saved with the entity as an attachment.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.network.api.util.Changeable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class Skills {
    private final LivingEntity owner;
    private final Map<ResourceLocation, ManasSkillInstance> skills = new LinkedHashMap<>();
    private boolean dirty;

    public Skills(LivingEntity owner) {
        this.owner = owner;
    }

    public Collection<ManasSkillInstance> getLearnedSkills() {
        return Collections.unmodifiableCollection(skills.values());
    }

    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
        return Optional.ofNullable(skills.get(skill.getRegistryName()));
    }

    /** False when the skill is already learned. */
    public boolean learnSkill(ManasSkillInstance instance) {
        ResourceLocation id = instance.getSkill().getRegistryName();
        if (id == null || skills.containsKey(id)) return false;
        skills.put(id, instance);
        instance.onLearnSkill(owner);
        markDirty();
        return true;
    }

    public void forgetSkill(ManasSkill skill) {
        ManasSkillInstance inst = skills.remove(skill.getRegistryName());
        if (inst == null) return;
        if (inst.isToggled()) {
            inst.setToggled(false);
            inst.onToggleOff(owner);
        }
        markDirty();
    }

    /** Client and server share one JVM, so nothing is sent; the storage stays dirty until it is saved. */
    public void markDirty() {
        dirty = true;
    }

    /** Once per tick of the owner: timers count down, temporary skills expire, onTick runs where canTick allows. */
    public void tick() {
        for (ManasSkillInstance inst : new ArrayList<>(skills.values())) {
            if (skills.get(inst.getSkill().getRegistryName()) != inst) continue;
            if (inst.tickTimers()) {
                forgetSkill(inst.getSkill());
                continue;
            }
            if (inst.canTick(owner)) inst.onTick(owner);
        }
    }

    /** The activation event first; it may stop the activation or swap the instance. */
    private ManasSkillInstance activate(ManasSkill skill, int keyNumber) {
        ManasSkillInstance inst = skills.get(skill.getRegistryName());
        if (inst == null || !inst.canInteractSkill(owner)) return null;
        Changeable<ManasSkillInstance> changeable = Changeable.of(inst);
        if (SkillEvents.ACTIVATE_SKILL.invoker().activateSkill(changeable, owner, keyNumber, inst.getMode()).isFalse()) return null;
        return changeable.get();
    }

    /** A key press: refused while the current mode cools down. */
    public boolean pressSkill(ManasSkill skill, int keyNumber) {
        ManasSkillInstance inst = activate(skill, keyNumber);
        if (inst == null || inst.getCoolDown(inst.getMode()) > 0) return false;
        inst.onPressed(owner, keyNumber);
        return true;
    }

    /** One tick of a held key; false when the skill stops the hold. */
    public boolean holdSkill(ManasSkill skill, int heldTicks) {
        ManasSkillInstance inst = skills.get(skill.getRegistryName());
        if (inst == null || !inst.canInteractSkill(owner)) return false;
        return inst.onHeld(owner, heldTicks);
    }

    public boolean releaseSkill(ManasSkill skill, int heldTicks, int keyNumber) {
        ManasSkillInstance inst = skills.get(skill.getRegistryName());
        if (inst == null) return false;
        inst.onRelease(owner, heldTicks, keyNumber);
        return true;
    }

    /** The toggle key: flips the toggle when the skill allows it, then runs onToggleOn/Off. */
    public boolean toggleSkill(ManasSkill skill) {
        ManasSkillInstance inst = activate(skill, -1);
        if (inst == null || !inst.canBeToggled(owner)) return false;
        boolean on = !inst.isToggled();
        inst.setToggled(on);
        if (on) inst.onToggleOn(owner);
        else inst.onToggleOff(owner);
        return true;
    }

    /** The mode key: moves to the skill's next (or previous) mode; returns the new mode, -1 if unknown. */
    public int cycleMode(ManasSkill skill, boolean reverse) {
        ManasSkillInstance inst = skills.get(skill.getRegistryName());
        if (inst == null) return -1;
        inst.setMode(skill.nextMode(owner, inst, inst.getMode(), reverse));
        return inst.getMode();
    }

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        ListTag list = new ListTag();
        skills.values().forEach(inst -> list.add(inst.toNBT()));
        nbt.put("skills", list);
        dirty = false;
        return nbt;
    }

    public void fromNBT(CompoundTag nbt) {
        skills.clear();
        ListTag list = nbt.getList("skills", 10);
        for (int i = 0; i < list.size(); i++) {
            ManasSkillInstance inst = ManasSkillInstance.fromNBT(list.getCompound(i));
            if (inst != null) skills.put(inst.getSkill().getRegistryName(), inst);
        }
    }
}
