// Stand-in for the Tensura mod: registers races, skills, effects, items and blocks, attaches its capabilities and runs race ticks and commands.
package com.github.manasmods.tensura;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.network.ClientSync;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.command.TensuraCommand;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.ArrayList;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("tensura")
public class Tensura {
    public Tensura() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        TensuraRaces.RACES.register(modBus);
        ExtraSkills.SKILLS.register(modBus);
        TensuraMobEffects.EFFECTS.register(modBus);
        TensuraBlocks.BLOCKS.register(modBus);
        TensuraMobDropItems.ITEMS.register(modBus);
        TensuraEntityTypes.ENTITY_TYPES.register(modBus);
        modBus.addListener(TensuraEntityTypes::attributes);
        modBus.addListener(Tensura::registerCapabilities);
        MinecraftForge.EVENT_BUS.register(Tensura.class);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ITensuraEPCapability.class);
        event.register(ITensuraPlayerCapability.class);
        event.register(ITensuraSkillCapability.class);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof LivingEntity)) return;
        event.addCapability(TensuraEPCapability.ID, new TensuraEPCapability());
        if (event.getObject() instanceof Player) {
            event.addCapability(TensuraPlayerCapability.ID, new TensuraPlayerCapability());
            event.addCapability(TensuraSkillCapability.ID, new TensuraSkillCapability());
        }
    }

    /** A mob entering the world for the first time gets EP from its maximum health (10 EP per point). */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof LivingEntity living && !(living instanceof Player)
                && TensuraEPCapability.getEP(living) == 0) {
            TensuraEPCapability.setLivingEP(living, living.m_21233_() * 10.0);
        }
    }

    /** Effects a learned skill makes its holder immune to are removed every tick. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.f_19853_.f_46443_) return;
        for (ManasSkillInstance instance : new ArrayList<>(SkillAPI.getSkillsFrom(entity).getLearnedSkills())) {
            if (instance.getMastery() < 0 || !(instance.getSkill() instanceof TensuraSkill skill)) continue;
            for (MobEffect effect : skill.getImmuneEffects(instance, entity)) {
                if (entity.m_21023_(effect)) entity.m_21195_(effect);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.f_19853_.f_46443_) return;
        Race race = TensuraPlayerCapability.getRace(event.player);
        if (race != null) race.raceTick(event.player);
    }

    /** The respawned player keeps race (and its stats), magicule, EP and slots. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        original.reviveCaps();
        ClientSync.copy(original, event.getEntity(), TensuraEPCapability.CAPABILITY);
        ClientSync.copy(original, event.getEntity(), TensuraPlayerCapability.CAPABILITY);
        ClientSync.copy(original, event.getEntity(), TensuraSkillCapability.CAPABILITY);
        TensuraPlayerCapability.applyRaceStats(event.getEntity());
        original.invalidateCaps();
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        TensuraCommand.register(event);
    }
}
