// Stand-in for the Forge 43 loader and the single-player game's start: boots Mixin with the mod's
// configs, loads the stand-in mods and the mod, fires the loader's events, starts the integrated
// server, logs one operator in and hands standard input to the console.
package launch.forge;

import com.github.manasmods.manascore.ManasCore;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.Tensura;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.tacz.guns.GunMod;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import launch.mixin.MixinLaunch;
import launch.mixin.ModFiles;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.AutomaticEventSubscriber;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;
import software.bernie.geckolib3.GeckoLib;

public class ForgeStart {
    public static void main(String[] args) throws Throwable {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.logFile", "system.out");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
        ClassLoader loader = MixinLaunch.boot(mixinConfigs());
        // Main runs twice: the first run, on the application's loader, only boots Mixin and starts
        // this class again inside the returned loader, and only that second run goes on past this
        // check.
        if (ForgeStart.class.getClassLoader() != loader) {
            MixinLaunch.run(ForgeStart.class.getName(), args);
            return;
        }
        Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
        loadMods(loader, gameDir);
        MinecraftServer server = new MinecraftServer(modsFolder(gameDir));
        ServerLifecycleHooks.setCurrentServer(server);
        new Minecraft();
        new ForgeConsole(server).run(System.in);
    }

    /** The mixin configs that the jars' manifests name (Forge reads the MixinConfigs attribute). */
    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ForgeStart.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String value = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (value != null) for (String name : value.split(",")) configs.add(name.trim());
            }
        }
        return configs;
    }

    /** Constructs the mods the edition builds on, then every @Mod of a mod file (one with mods.toml),
     * registers their event subscribers, and fires the registry, config and setup events. */
    private static void loadMods(ClassLoader loader, Path gameDir) throws Exception {
        Bootstrap.m_135870_();
        // These four are constructed first, in this fixed order and with an empty class list,
        // rather than being found and ordered through their mods.toml as Forge does.
        for (Class<?> mod : List.of(GeckoLib.class, ManasCore.class, Tensura.class, GunMod.class)) {
            construct(mod, List.of(), loader);
        }
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            List<String> classes = ModFiles.classesOf(url);
            for (String name : classes) {
                if (ModFiles.annotatedWith(name, Mod.class, loader)) construct(Class.forName(name, false, loader), classes, loader);
            }
        }
        GameData.postRegisterEvents();
        ModLoader.get().postEvent(new RegisterCapabilitiesEvent());
        ForgeHooks.modifyAttributes();
        for (IForgeRegistry<?> registry : List.of(SkillAPI.getSkillRegistry(), TensuraRaces.RACE_REGISTRY.get(),
                ForgeRegistries.ATTRIBUTES, ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ENTITY_TYPES)) {
            Map<String, Long> counts = registry.getKeys().stream()
                    .collect(Collectors.groupingBy(ResourceLocation::m_135827_, TreeMap::new, Collectors.counting()));
            System.out.println("[registry] " + registry.getRegistryKey().m_135782_() + " " + counts);
        }
        for (ModContainer mod : ModList.get().getMods()) Language.loadResource("assets/" + mod.getModId() + "/lang/en_us.json");
        // Only COMMON configs are loaded here; real Forge also loads CLIENT configs on the client
        // and SERVER configs when a world's server starts.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        ModLoader.get().postEvent(new FMLCommonSetupEvent());
        ModLoader.get().postEvent(new FMLClientSetupEvent());
    }

    /** Mod files in the game folder's mods/ that hold no code for the start (e.g. a data-only mod): the
     * ids their mods.toml names join the mod list, and the dimensions of their data packs are returned. */
    private static List<ResourceKey<Level>> modsFolder(Path gameDir) throws IOException {
        for (String id : ModFiles.modIds(gameDir, "META-INF/mods.toml")) ModList.get().addMod(new ModContainer(id));
        return ModFiles.dimensions(gameDir).stream()
                .map(d -> ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(d[0], d[1]))).toList();
    }

    private static void construct(Class<?> modClass, List<String> classes, ClassLoader loader) throws Exception {
        ModContainer mod = new ModContainer(modClass.getAnnotation(Mod.class).value());
        ModList.get().addMod(mod);
        ModLoadingContext.get().setActiveContainer(mod);
        try {
            modClass.getConstructor().newInstance();
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
        AutomaticEventSubscriber.inject(mod, classes, loader, Dist.CLIENT);
    }
}
