// Stand-in for the NeoForge 21.1 loader and the single-player game's start: boots Mixin with the
// configs the mods' neoforge.mods.toml name, loads the stand-in mods and the mod, fires the loader's
// events, starts the integrated server, logs one operator in and hands standard input to the console.
package launch.neoforge;

import com.atsuishio.superbwarfare.SuperbWarfare;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import io.github.manasmods.manascore.ManasCore;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.Tensura;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import launch.mixin.MixinLaunch;
import launch.mixin.ModFiles;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.javafmlmod.FMLModContainer;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.registries.GameData;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class NeoForgeStart {
    public static void main(String[] args) throws Throwable {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.logFile", "system.out");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
        ClassLoader loader = MixinLaunch.boot(mixinConfigs());
        if (NeoForgeStart.class.getClassLoader() != loader) {
            MixinLaunch.run(NeoForgeStart.class.getName(), args);
            return;
        }
        Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
        loadMods(loader, gameDir);
        new NeoForgeConsole(new MinecraftServer(modsFolderLevels(gameDir))).run(System.in);
    }

    /** The dimensions of the data packs in the game folder's mods/*.jar (mod files with no code for the start). */
    private static List<ResourceKey<Level>> modsFolderLevels(Path gameDir) throws IOException {
        return ModFiles.dimensions(gameDir).stream()
                .map(d -> ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(d[0], d[1]))).toList();
    }

    /** The mods.toml of every mod file on the class path. */
    private static List<URL> modFiles(ClassLoader loader) throws IOException {
        return Collections.list(loader.getResources("META-INF/neoforge.mods.toml"));
    }

    /** The stand-in Tensura's mixin config, then the `config` of each `[[mixins]]` entry of the mods' neoforge.mods.toml. */
    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>(List.of("tensura.mixins.json"));
        for (URL url : modFiles(NeoForgeStart.class.getClassLoader())) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mixins = new TomlParser().parse(in).get("mixins");
                if (mixins != null) for (Config mixin : mixins) configs.add(mixin.get("config"));
            }
        }
        return configs;
    }

    /** Constructs the mods the edition builds on, then every @Mod of a mod file, and fires the
     * registry, config and setup events. */
    private static void loadMods(ClassLoader loader, Path gameDir) throws Exception {
        List<Class<?>> modClasses = new ArrayList<>(List.of(ManasCore.class, Tensura.class, SuperbWarfare.class));
        for (URL url : modFiles(loader)) {
            for (String name : ModFiles.classesOf(url)) if (ModFiles.annotatedWith(name, Mod.class, loader)) modClasses.add(Class.forName(name, false, loader));
        }
        List<FMLModContainer> mods = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            FMLModContainer mod = new FMLModContainer(modClass);
            mod.constructMod();
            mods.add(mod);
        }
        GameData.postRegisterEvents();
        for (Registry<?> registry : List.of(SkillAPI.getSkillRegistry(), RaceAPI.getRaceRegistry(), BuiltInRegistries.ATTRIBUTE,
                BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.SOUND_EVENT, NeoForgeRegistries.ATTACHMENT_TYPES)) {
            Map<String, Long> counts = registry.keySet().stream()
                    .collect(Collectors.groupingBy(ResourceLocation::getNamespace, TreeMap::new, Collectors.counting()));
            System.out.println("[registry] " + registry.key().location() + " " + counts);
        }
        for (ModContainer mod : mods) Language.loadFromResource("assets/" + mod.getModId() + "/lang/en_us.json");
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        CommonHooks.modifyAttributes();
        ModLoader.dispatchCommonSetup();
    }
}
