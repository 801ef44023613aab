// Stand-in for Tensura's TensuraRaces: the race registry and the races the addon names.
package com.github.manasmods.tensura.registry.race;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.daemon.DaemonLordRace;
import com.github.manasmods.tensura.race.daemon.DevilLordRace;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

public class TensuraRaces {
    private static final ResourceKey<Registry<Race>> KEY = ResourceKey.m_135788_(new ResourceLocation("tensura", "races"));
    public static final DeferredRegister<Race> RACES = DeferredRegister.create(KEY, "tensura");
    public static final Supplier<IForgeRegistry<Race>> RACE_REGISTRY = RACES.makeRegistry(RegistryBuilder::new);

    public static final RegistryObject<Race> DAEMON_LORD = RACES.register("daemon_lord", DaemonLordRace::new);
    public static final RegistryObject<Race> DEVIL_LORD = RACES.register("devil_lord", DevilLordRace::new);
}
