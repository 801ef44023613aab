// Stand-in for Tensura's ITensuraPlayerCapability: a player's race, magicule, aura and awakening flags.
package com.github.manasmods.tensura.capability.race;

import com.github.manasmods.tensura.race.Race;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public interface ITensuraPlayerCapability extends INBTSerializable<CompoundTag> {
    Race getRace();

    double getMagicule();

    void setMagicule(double magicule);

    /** Maximum magicule. */
    double getBaseMagicule();

    void setBaseMagicule(double baseMagicule);

    double getAura();

    void setAura(double aura);

    /** Maximum aura. */
    double getBaseAura();

    boolean isTrueDemonLord();

    boolean isTrueHero();
}
