/*
 * Registers the addon's config, attributes, races, skills, items, sounds, entities, dimensions and
 * game rules on the mod event bus when the mod is constructed, and adds three lifecycle listeners
 * that only log. Static handlers receive Forge game events. The death handler removes a creature's
 * permanent owner when that same player kills it, unless the DISOWN_ON_KILL game rule is off.
 * Helpers check a server IP and a player UUID against fixed lists, and check whether a client
 * instance is present.
 */
package com.renravia.tensuradoom;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.renravia.tensuradoom.common.registration.ModEntities;
import com.renravia.tensuradoom.config.AddonOfDoomConfig;
import com.renravia.tensuradoom.core.registration.DimensionRegistration;
import com.renravia.tensuradoom.core.registration.GameRuleRegistration;
import com.renravia.tensuradoom.core.registration.ItemRegistration;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.RaceRegistration;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.core.registration.SoundRegistration;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(TensuraDoomAddon.MOD_ID)
@Mod.EventBusSubscriber
public class TensuraDoomAddon {
    public static final String MOD_ID = "tensuradoom";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);
    
    // Liste des IPs autorisées pour l'accès beta
    private static final List<String> ALLOWED_IPS = Arrays.asList(
        "203.0.113.1", "203.0.113.2", "203.0.113.3"
    );
    
    // Mode beta - désactivé
    private static final boolean BETA_MODE = false;
    
    // Liste des UUID de personnes autorisées pour l'accès beta
    private static final List<String> ALLOWED_UUIDS = Arrays.asList(
        "00000000-0000-4000-8000-000000000001",
        "00000000-0000-4000-8000-000000000002",
        "00000000-0000-4000-8000-000000000003",
        "00000000-0000-4000-8000-000000000004",
        "00000000-0000-4000-8000-000000000005",
        "00000000-0000-4000-8000-000000000006",
        "00000000-0000-4000-8000-000000000007",
        "00000000-0000-4000-8000-000000000008",
        "00000000-0000-4000-8000-000000000009",
        "00000000-0000-4000-8000-000000000010",
        "00000000-0000-4000-8000-000000000011",
        "00000000-0000-4000-8000-000000000012",
        "00000000-0000-4000-8000-000000000013",
        "00000000-0000-4000-8000-000000000014"
    );

    public TensuraDoomAddon() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Config registration is the only step here that does not receive the mod event bus.
        AddonOfDoomConfig.register();

        // Every registry receives the same mod bus, so all of them are filled during mod loading
        // and not later in the game.
        ModAttributes.register(modEventBus);
        RaceRegistration.register(modEventBus);
        SkillRegistration.register(modEventBus);
        ItemRegistration.register(modEventBus);
        SoundRegistration.register(modEventBus);
        ModEntities.register(modEventBus);
        DimensionRegistration.register(modEventBus);
        GameRuleRegistration.register(modEventBus);

        // These method references are bound to this instance. The serverSetup listener runs only
        // on a dedicated server, because FMLDedicatedServerSetupEvent is not fired on a client.
        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::clientSetup);
        modEventBus.addListener(this::serverSetup);
    }

    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("Tensura Doom Addon setup complete!");
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("Tensura Doom Addon client setup complete!");
    }

    private void serverSetup(final FMLDedicatedServerSetupEvent event) {
        LOGGER.info("Tensura Doom Addon server setup complete!");
    }

    /**
     * Vérifie si l'IP du serveur est dans la liste autorisée
     */
    private static boolean isServerIPAllowed() {
        try {
            // Reads the JVM property server.ip. If it is unset or empty, the method falls back to
            // 127.0.0.1. That address is not in ALLOWED_IPS, so a launch without the property
            // returns false.
            String serverIP = System.getProperty("server.ip");
            if (serverIP == null || serverIP.isEmpty()) {
// Par défaut, adresse locale
                serverIP = "127.0.0.1";
            }
            
            return ALLOWED_IPS.contains(serverIP);
        } catch (Exception e) {
            // Any exception, for example one thrown by getProperty, is treated as not allowed.
            return false;
        }
    }

    /**
     * Vérifie si le jeu tourne en mode solo
     */
    private static boolean isSinglePlayer() {
        try {
            String javaHome = System.getProperty("java.home");
            // This is a plain substring test on the java.home path. Any path containing "gradle"
            // returns true before the client is checked.
            if (javaHome != null && javaHome.contains("gradle")) {
                // En mode solo dans l'IDE, le serveur est généralement lancé via Gradle
                return true;
            }
            
            // Vérifier si une instance du client existe
            return Minecraft.m_91087_() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Vérifie si l'UUID du joueur est dans la liste autorisée
     */
    private static boolean isPlayerUUIDAllowed(UUID playerUUID) {
        try {
            // UUID.toString gives the lowercase, hyphenated 36-character form, so list entries
            // must be written that way to match. A null UUID throws here and falls into the catch,
            // which returns false.
            String playerUUIDString = playerUUID.toString();
            return ALLOWED_UUIDS.contains(playerUUIDString);
        } catch (Exception e) {
            return false;
        }
    }

    private static void checkBetaAccess(UUID playerUUID) {
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        LivingEntity attacker = null;

        // Only a LivingEntity result from m_7639_ is kept. Any other result leaves attacker null,
        // and the handler then does nothing.
        if (event.getSource().m_7639_() instanceof LivingEntity) {
            attacker = (LivingEntity) event.getSource().m_7639_();
        }

        if (victim != null && attacker != null && attacker instanceof Player) {
            Player killer = (Player) attacker;

            ServerLevel level = null;
            // Without a server from m_20194_, the level stays null and the handler returns early.
            if (killer.m_20194_() != null) {
                level = killer.m_20194_().m_129783_();
            }
            if (level == null) return;

            // The default is true, so if reading the game rule throws, disowning still happens.
            boolean disownOnKill = true;
            try {
                disownOnKill = level.m_46469_().m_46207_(
                    GameRuleRegistration.DISOWN_ON_KILL
                );
            } catch (Exception ignored) {}
            if (!disownOnKill) return;

            // Le propriétaire permanent qui tue sa créature perd sa propriété
            UUID permanentOwner = TensuraEPCapability.getPermanentOwner(victim);
            if (permanentOwner != null && permanentOwner.equals(killer.m_20148_())) {
                // The update runs only if the victim carries the EP capability. The owner is
                // cleared before sync is called, so sync carries the null owner.
                TensuraEPCapability.getFrom(victim).ifPresent(cap -> {
                    cap.setPermanentOwner(null);
                    TensuraEPCapability.sync(victim);
                });
            }
        }
    }

}
