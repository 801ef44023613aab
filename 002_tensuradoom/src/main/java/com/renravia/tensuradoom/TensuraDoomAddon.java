/*
 * Mod entry point that binds registers, config and event listeners while the mod is constructed,
 * then attaches optional feature packs by reflection. Deferred registers and setup listeners go on
 * the mod bus. Game-bus listeners handle commands, bullet damage and item attribute clean-up. Each
 * optional pack is looked up with Class.forName and its static entry method invoked, so a failed
 * lookup is only logged and startup carries on. Common setup later logs, on the main thread,
 * whether the bullet spawner API resolved.
 */
package com.renravia.tensuradoom;

import com.renravia.tensuradoom.attachments.DoomAttachments;
import com.renravia.tensuradoom.compat.ItemAttributeModifierSanitizer;
import com.renravia.tensuradoom.compat.superb.SuperbBulletDamageEvents;
import com.renravia.tensuradoom.compat.superb.SuperbWarfareBulletSpawner;
import com.renravia.tensuradoom.config.DoomConfig;
import com.renravia.tensuradoom.core.registration.DoomEntityAttributes;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SoundRegistration;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

@Mod(TensuraDoomAddon.MOD_ID)
public final class TensuraDoomAddon {
    public static final String MOD_ID = "tensuradoom";

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge calls this once while loading the mod. Registers must be attached to modEventBus
     * here, before registry events fire, or their entries are never added.
     */
    public TensuraDoomAddon(IEventBus modEventBus, ModContainer container) {
        DoomAttachments.register(modEventBus);
        container.registerConfig(ModConfig.Type.COMMON, DoomConfig.SPEC, DoomConfig.fileName());
        ModAttributes.register(modEventBus);
        SoundRegistration.register(modEventBus);
        registerSkillsIfPresent(modEventBus);
        registerRacesIfPresent();
        registerPortBootstrapIfPresent();
        modEventBus.addListener(TensuraDoomAddon::onCommonSetup);
        NeoForge.EVENT_BUS.addListener(TensuraDoomAddon::onRegisterCommands);
        modEventBus.addListener(DoomEntityAttributes::onEntityAttributeModification);
        // HIGH priority lets the bullet damage handler see the pre-damage event before listeners
        // at normal priority.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, SuperbBulletDamageEvents::onLivingDamagePre);
        NeoForge.EVENT_BUS.addListener(ItemAttributeModifierSanitizer::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(ItemAttributeModifierSanitizer::onPlayerTick);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        registerLegacyAddonCommandsIfPresent(event.getDispatcher());
    }

    /**
     * Looks up the class by name and calls its static register(CommandDispatcher) through
     * invoke(null, ...). A ClassNotFoundException is logged only at debug level. Any other
     * throwable, such as a missing method or an exception wrapped in InvocationTargetException, is
     * logged as an error and not rethrown.
     */
    private static void registerLegacyAddonCommandsIfPresent(CommandDispatcher<CommandSourceStack> dispatcher) {
        try {
            Class<?> c = Class.forName("com.renravia.tensuradoom.commands.LegacyAddonCommandRegistration");
            c.getMethod("register", CommandDispatcher.class).invoke(null, dispatcher);
            LOGGER.info("Tensura Doom Addon: legacy addon commands registered.");
        } catch (ClassNotFoundException e) {
            LOGGER.debug("Legacy addon commands not present (tensura port not compiled).");
        } catch (Throwable t) {
            LOGGER.error("Failed to register legacy addon commands", t);
        }
    }

    /**
     * Same reflective pattern, but passes the mod bus to a static register(IEventBus), and a
     * failed lookup is logged at info level.
     */
    private static void registerSkillsIfPresent(IEventBus modEventBus) {
        try {
            Class<?> c = Class.forName("com.renravia.tensuradoom.core.registration.SkillRegistration");
            c.getMethod("register", IEventBus.class).invoke(null, modEventBus);
            LOGGER.info("Tensura Doom Addon: skill registration loaded.");
        } catch (ClassNotFoundException e) {
            LOGGER.info("Skill pack not compiled (expected). Gradle: -PenableTensuraPort=true with Tensura/Manas jars in ../../Project/libs or libs/ after finishing Tensura 1.9 API migration.");
        } catch (Throwable t) {
            LOGGER.error("Failed to register skills", t);
        }
    }

    /**
     * Class.forName(String) initializes the class, so its static initializers run here before
     * touch() is invoked.
     */
    private static void registerRacesIfPresent() {
        try {
            Class<?> c = Class.forName("com.renravia.tensuradoom.core.registration.RaceRegistration");
            c.getMethod("touch").invoke(null);
            LOGGER.info("Tensura Doom Addon: race registration loaded.");
        } catch (ClassNotFoundException e) {
            LOGGER.debug("Race pack not present (tensura port not compiled).");
        } catch (Throwable t) {
            LOGGER.error("Failed to register races", t);
        }
    }

    /**
     * Reaches TensuraPortBootstrap.registerNeoForgeBus(), which adds its listeners to the game bus
     * during construction, before any player tick.
     */
    private static void registerPortBootstrapIfPresent() {
        try {
            Class<?> c = Class.forName("com.renravia.tensuradoom.bootstrap.TensuraPortBootstrap");
            c.getMethod("registerNeoForgeBus").invoke(null);
            LOGGER.info("Tensura Doom Addon: port gameplay bootstrap registered.");
        } catch (ClassNotFoundException e) {
            LOGGER.debug("Port bootstrap not present (tensura port not compiled).");
        } catch (Throwable t) {
            LOGGER.error("Failed to register port bootstrap", t);
        }
    }

    /**
     * enqueueWork runs the check on the main thread once parallel common setup has finished.
     */
    private static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(
                () -> {
                    if (SuperbWarfareBulletSpawner.canConfigureProjectile()) {
                        LOGGER.info("Superb Warfare ProjectileEntity API resolved — skill bullet spawner is ready.");
                    } else {
                        LOGGER.warn("Superb Warfare classes not found or API mismatch — add Superb to runtime and ensure com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity is loadable.");
                    }
                });
    }
}
