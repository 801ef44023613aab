// Stand-in for the loader's Mixin bootstrap, used by the starts: brings Mixin up to its DEFAULT phase and hands out the transforming loader.
package launch.mixin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.service.MixinService;

public final class MixinLaunch {
    private static TransformingClassLoader loader;
    private static List<String> bootedConfigs;

    private MixinLaunch() {}

    /** Sets Mixin up once per JVM with the given config resources; later calls return the same loader. */
    public static synchronized ClassLoader boot(List<String> mixinConfigs) {
        if (loader != null) { // one Mixin transformer per JVM: configs are fixed by the first call
            if (!bootedConfigs.containsAll(mixinConfigs))
                MixinService.getService().getLogger("mixin").warn("Mixin already booted with {}, ignoring {}", bootedConfigs, mixinConfigs);
            return loader;
        }
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", LaunchService.class.getName());
        MixinBootstrap.init();
        mixinConfigs.forEach(Mixins::addConfiguration);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, Phase.INIT);
            gotoPhase.invoke(null, Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot move Mixin to its DEFAULT phase", e);
        }
        LaunchService service = (LaunchService) MixinService.getService();
        Set<String> mixinPackages = new HashSet<>();
        for (Config config : Mixins.getConfigs()) mixinPackages.add(config.getConfig().getMixinPackage());
        TransformingClassLoader created = new TransformingClassLoader(MixinLaunch.class.getClassLoader(),
                service.transformerFactory().createTransformer(), mixinPackages, service.invalidClasses());
        service.setLoader(created);
        bootedConfigs = List.copyOf(mixinConfigs);
        return loader = created;
    }

    /** Runs mainClass.main(args) through the booted loader, with that loader as the thread's context loader. */
    public static void run(String mainClass, String[] args) throws Throwable {
        ClassLoader booted;
        synchronized (MixinLaunch.class) {
            if (loader == null) throw new IllegalStateException("MixinLaunch.boot must run first");
            booted = loader;
        }
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(booted);
        try {
            Class.forName(mainClass, true, booted).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
