// Stand-in for ManasCore's EntitySkillCapability: the skill storage attached to every living entity, saved in its NBT.
package com.github.manasmods.manascore.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.network.ClientSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class EntitySkillCapability implements SkillStorage, ICapabilitySerializable<CompoundTag> {
    public static final Capability<SkillStorage> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    public static final ResourceLocation ID = new ResourceLocation("manascore", "skills");

    private final LivingEntity owner;
    private final Map<ResourceLocation, ManasSkillInstance> skills = new LinkedHashMap<>();
    private final LazyOptional<SkillStorage> holder = LazyOptional.of(() -> this);

    public EntitySkillCapability(LivingEntity owner) {
        this.owner = owner;
    }

    /** The entity's storage; an entity without one (not living) gets a detached empty storage. */
    public static SkillStorage load(Entity entity) {
        return entity.getCapability(CAPABILITY).orElse(new EntitySkillCapability(null));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return CAPABILITY.orEmpty(cap, holder);
    }

    @Override
    public Collection<ManasSkillInstance> getLearnedSkills() {
        return skills.values();
    }

    @Override
    public boolean learnSkill(ManasSkillInstance instance) {
        ResourceLocation id = instance.getSkill().getRegistryName();
        ManasSkillInstance existing = skills.get(id);
        if (existing != null && existing.getMastery() >= 0) return false;
        UnlockSkillEvent event = new UnlockSkillEvent(owner);
        if (owner != null && MinecraftForge.EVENT_BUS.post(event)) return false;
        skills.put(id, instance);
        instance.markDirty();
        if (owner != null) instance.getSkill().onLearnSkill(instance, owner, event);
        return true;
    }

    @Override
    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
        return Optional.ofNullable(skills.get(skill.getRegistryName()));
    }

    /** A toggled skill is switched off before it goes, so its effects do not outlive it. */
    @Override
    public void forgetSkill(ManasSkill skill) {
        ManasSkillInstance instance = skills.remove(skill.getRegistryName());
        if (instance != null && instance.isToggled() && owner != null) {
            instance.setToggled(false);
            skill.onToggleOff(instance, owner);
            skill.onToggled(instance, owner, false);
        }
    }

    /** Copies the skills to the client's copy of the owner and marks them clean. */
    @Override
    public void syncChanges() {
        ClientSync.toClient(owner, CAPABILITY);
        skills.values().forEach(ManasSkillInstance::resetDirty);
    }

    /** One server tick: timers, removal of expired temporary skills, then onTick where canTick allows. */
    public void tick() {
        for (ManasSkillInstance instance : new ArrayList<>(skills.values())) {
            if (skills.get(instance.getSkill().getRegistryName()) != instance) continue;
            if (instance.tickTimers()) {
                forgetSkill(instance.getSkill());
                continue;
            }
            if (instance.getSkill().canTick(instance, owner)) instance.getSkill().onTick(instance, owner);
        }
        if (skills.values().stream().anyMatch(ManasSkillInstance::isDirty)) syncChanges();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        skills.values().forEach(instance -> list.add(instance.toNBT()));
        tag.m_128365_("skills", list);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        skills.clear();
        for (Tag entry : tag.m_128437_("skills", 10)) {
            ManasSkillInstance instance = ManasSkillInstance.fromNBT((CompoundTag) entry);
            if (instance != null) skills.put(instance.getSkill().getRegistryName(), instance);
        }
    }
}
