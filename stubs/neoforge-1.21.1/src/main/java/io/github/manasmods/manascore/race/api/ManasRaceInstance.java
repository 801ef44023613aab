// Stand-in for ManasCore's ManasRaceInstance: the race an entity has, with its own data tag.
package io.github.manasmods.manascore.race.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class ManasRaceInstance {
    private final ManasRace race;

    public ManasRaceInstance(ManasRace race) {
        this.race = race;
    }

    public ManasRace getRace() {
        return race;
    }

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("race", race.getRegistryName().toString());
        return nbt;
    }

    /** Null when the saved race is no longer registered. */
    public static ManasRaceInstance fromNBT(CompoundTag nbt) {
        ManasRace race = RaceAPI.getRaceRegistry().get(ResourceLocation.tryParse(nbt.getString("race")));
        return race == null ? null : race.createDefaultInstance();
    }
}
