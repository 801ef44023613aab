// Stand-in for FML's AutomaticEventSubscriber: registers a mod's @Mod.EventBusSubscriber classes on the Forge or mod bus.
// Like FML's scan, it reads annotations from the class bytes first, so classes without one (mixins) are never loaded.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public class AutomaticEventSubscriber {
    private static final String SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class);

    // classNames: the mod's classes (the start lists them); those annotated for this mod and this side are registered.
    public static void inject(ModContainer mod, List<String> classNames, ClassLoader loader, Dist side) {
        ModLoadingContext.get().setActiveContainer(mod);
        try {
            for (String name : classNames) {
                if (!isSubscriber(name, loader)) continue;
                Class<?> cls = Class.forName(name, true, loader);
                Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
                boolean forThisMod = sub.modid().isEmpty() || sub.modid().equals(mod.getModId());
                if (forThisMod && Arrays.asList(sub.value()).contains(side)) {
                    sub.bus().bus().get().register(cls);
                }
            }
        } catch (ClassNotFoundException | IOException e) {
            throw new IllegalStateException("Failed to scan mod classes of " + mod.getModId(), e);
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
    }

    private static boolean isSubscriber(String name, ClassLoader loader) throws IOException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new IOException("No class file for " + name);
            boolean[] found = {false};
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (SUBSCRIBER.equals(descriptor)) found[0] = true;
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            return found[0];
        }
    }
}
