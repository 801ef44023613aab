// Stand-in for Tensura's TensuraSkillCapability: three skill slots per player, saved with the player.
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.network.ClientSync;
import com.github.manasmods.tensura.ability.SkillUtils;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class TensuraSkillCapability implements ITensuraSkillCapability, ICapabilitySerializable<CompoundTag> {
    public static final Capability<ITensuraSkillCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    public static final ResourceLocation ID = new ResourceLocation("tensura", "skill_slots");

    private final LazyOptional<ITensuraSkillCapability> holder = LazyOptional.of(() -> this);
    private final ManasSkill[] slots = new ManasSkill[3];

    public static LazyOptional<ITensuraSkillCapability> getFrom(Player player) {
        return player.getCapability(CAPABILITY);
    }

    public static boolean isSkillInSlot(LivingEntity entity, ManasSkill skill) {
        return entity.getCapability(CAPABILITY).map(cap -> {
            for (int i = 0; i < 3; i++) if (cap.getSkillInSlot(i) == skill) return true;
            return false;
        }).orElse(false);
    }

    /** Empties slots whose skill the player no longer has and sends the slots to the client's copy. */
    public static void sync(Player player) {
        getFrom(player).ifPresent(cap -> {
            for (int i = 0; i < 3; i++) {
                ManasSkill skill = cap.getSkillInSlot(i);
                if (skill != null && !SkillUtils.hasSkill(player, skill)) cap.setSkillInSlot(null, i);
            }
        });
        ClientSync.toClient(player, CAPABILITY);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return CAPABILITY.orEmpty(cap, holder);
    }

    @Override
    public ManasSkill getSkillInSlot(int slot) {
        return slots[slot];
    }

    @Override
    public void setSkillInSlot(ManasSkill skill, int slot) {
        slots[slot] = skill;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) tag.m_128359_("slot" + i, slots[i].getRegistryName().toString());
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = tag.m_128441_("slot" + i) ? SkillAPI.getSkillRegistry().getValue(new ResourceLocation(tag.m_128461_("slot" + i))) : null;
        }
    }
}
