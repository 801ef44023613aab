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
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import launch.mixin.MixinLaunch;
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
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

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
        List<ResourceKey<Level>> levels = new ArrayList<>();
        if (!Files.isDirectory(gameDir.resolve("mods"))) return levels;
        java.util.regex.Pattern dimension = java.util.regex.Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json");
        try (Stream<Path> files = Files.list(gameDir.resolve("mods"))) {
            for (Path file : files.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
                try (JarFile jar = new JarFile(file.toFile())) {
                    jar.stream().map(e -> dimension.matcher(e.getName())).filter(java.util.regex.Matcher::matches).forEach(m -> levels.add(
                            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)))));
                }
            }
        }
        return levels;
    }

    /** The mods.toml of every mod file on the class path. */
    private static List<URL> modFiles(ClassLoader loader) throws IOException {
        return Collections.list(loader.getResources("META-INF/neoforge.mods.toml"));
    }

    /** The `config` of each `[[mixins]]` entry of the mods' neoforge.mods.toml. */
    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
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
            for (String name : classesOf(url)) if (annotatedWith(name, loader)) modClasses.add(Class.forName(name, false, loader));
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

    /** The class names in the folder or jar that holds the given mods.toml. */
    private static List<String> classesOf(URL modsToml) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(n -> names.add(className(n)));
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                        .filter(n -> n.endsWith(".class")).sorted().forEach(n -> names.add(className(n)));
            }
        }
        return names;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    /** Reads @Mod from the class bytes, as the loader's scan does, so no class is loaded for it. */
    private static boolean annotatedWith(String name, ClassLoader loader) throws IOException {
        String descriptor = Type.getDescriptor(Mod.class);
        boolean[] found = {false};
        try (var in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    found[0] |= desc.equals(descriptor);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        return found[0];
    }
}
