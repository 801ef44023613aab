// Stand-in for the ManasCore mod: creates the skill registry, attaches skill storage to living entities and runs skill hooks from Forge events.
package com.github.manasmods.manascore;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.capability.skill.EntitySkillCapability;
import com.github.manasmods.manascore.network.ClientSync;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

@Mod("manascore")
public class ManasCore {
    public static final ResourceKey<Registry<ManasSkill>> SKILL_REGISTRY_KEY =
            ResourceKey.m_135788_(new ResourceLocation("manascore", "skills"));
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create(SKILL_REGISTRY_KEY, "manascore");
    public static final Supplier<IForgeRegistry<ManasSkill>> SKILL_REGISTRY = SKILLS.makeRegistry(RegistryBuilder::new);

    public ManasCore() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        SKILLS.register(modBus);
        modBus.addListener(ManasCore::registerCapabilities);
        MinecraftForge.EVENT_BUS.register(ManasCore.class);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(SkillStorage.class);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity living) {
            event.addCapability(EntitySkillCapability.ID, new EntitySkillCapability(living));
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().f_19853_.f_46443_) return;
        if (SkillAPI.getSkillsFrom(event.getEntity()) instanceof EntitySkillCapability storage) storage.tick();
    }

    private static void forEachSkill(LivingEntity entity, Consumer<ManasSkillInstance> action) {
        if (entity == null) return;
        new ArrayList<>(SkillAPI.getSkillsFrom(entity).getLearnedSkills()).forEach(action);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            forEachSkill(attacker, i -> i.getSkill().onDamageEntity(i, attacker, event));
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        forEachSkill(event.getEntity(), i -> i.getSkill().onTakenDamage(i, event));
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        forEachSkill(event.getEntity(), i -> i.getSkill().onDeath(i, event));
    }

    /** The respawned player keeps the skills of the one who died. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        original.reviveCaps();
        ClientSync.copy(original, event.getEntity(), EntitySkillCapability.CAPABILITY);
        original.invalidateCaps();
    }
}
