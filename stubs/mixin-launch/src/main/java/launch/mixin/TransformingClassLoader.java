// Stand-in for the loader's transforming class loader: a child-first loader that passes every game and mod class through the Mixin transformer before defining it.
package launch.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;

final class TransformingClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "org.junit.", "org.opentest4j.", "org.apache.logging.log4j.", "org.slf4j.",
            "com.google.", "launch.mixin."};

    private final IMixinTransformer transformer;
    private final Set<String> mixinPackages;
    private final Set<String> invalidClasses;
    private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer, Set<String> mixinPackages, Set<String> invalidClasses) {
        super("mixin-launch", parent);
        this.transformer = transformer;
        this.mixinPackages = mixinPackages;
        this.invalidClasses = invalidClasses;
    }

    /** Whether the class is taken from the parent loader as it is (never transformed). */
    boolean isParentFirst(String name) {
        for (String pkg : mixinPackages) if (name.startsWith(pkg)) return false;
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return true;
        return false;
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (isParentFirst(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (invalidClasses.contains(name)) throw new ClassNotFoundException(name + " was marked invalid by Mixin");
        String path = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(path);
        if (url == null) throw new ClassNotFoundException(name);
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        try {
            bytes = transformer.transformClassBytes(name, name, bytes);
        } catch (IllegalClassLoadError e) { // a mixin class itself: Mixin applies it, nobody loads it
            throw new ClassNotFoundException(e.getMessage(), e);
        }
        return defineClass(name, bytes, 0, bytes.length, domain(url.toString(), path));
    }

    private ProtectionDomain domain(String url, String path) {
        String base = url.substring(0, url.length() - path.length());
        if (base.startsWith("jar:") && base.endsWith("!/")) base = base.substring(4, base.length() - 2);
        return domains.computeIfAbsent(base, b -> {
            try {
                return new ProtectionDomain(new CodeSource(new URL(b), (Certificate[]) null), null, this, null);
            } catch (IOException e) {
                return null;
            }
        });
    }
}
