// Stand-in for Tensura's ITensuraSkillCapability: the player's skill slots (the skills the activation keys use).
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface ITensuraSkillCapability extends INBTSerializable<CompoundTag> {
    /** Throws ArrayIndexOutOfBoundsException past the last slot. */
    ManasSkill getSkillInSlot(int slot);

    void setSkillInSlot(ManasSkill skill, int slot);
}
