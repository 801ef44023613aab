// Stand-in for Tensura's ITensuraEPCapability: an entity's existence points, owner and majin flag.
package com.github.manasmods.tensura.capability.ep;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.INBTSerializable;

public interface ITensuraEPCapability extends INBTSerializable<CompoundTag> {
    double getEP();

    /** Sets the EP; the current EP keeps its share of the maximum. */
    void setEP(LivingEntity entity, double ep);

    double getCurrentEP();

    void setCurrentEP(LivingEntity entity, double currentEP);

    UUID getPermanentOwner();

    void setPermanentOwner(UUID owner);

    boolean isMajin();

    void setMajin(boolean majin);
}
