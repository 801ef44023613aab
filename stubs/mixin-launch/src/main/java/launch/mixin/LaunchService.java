// The Mixin service of the stand-in host: side CLIENT, class path resources and bytecode, the transforming loader.
package launch.mixin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

public final class LaunchService implements IMixinService, IClassProvider, IClassBytecodeProvider, IClassTracker {
    private final ClassLoader parent = LaunchService.class.getClassLoader();
    private final ReEntranceLock lock = new ReEntranceLock(1);
    private final IContainerHandle primary = new ContainerHandleVirtual(getName());
    private final Map<String, ILogger> loggers = new ConcurrentHashMap<>();
    private final Set<String> invalidClasses = ConcurrentHashMap.newKeySet();
    private volatile IMixinTransformerFactory transformerFactory;
    private volatile TransformingClassLoader loader;

    IMixinTransformerFactory transformerFactory() {
        if (transformerFactory == null) throw new IllegalStateException("Mixin offered no transformer factory");
        return transformerFactory;
    }

    Set<String> invalidClasses() { return invalidClasses; }

    void setLoader(TransformingClassLoader loader) { this.loader = loader; }

    private ClassLoader classLoader() {
        return loader != null ? loader : parent;
    }

    // IMixinService
    @Override public String getName() { return "MixinLaunch"; }
    @Override public boolean isValid() { return true; }
    @Override public void prepare() {}
    @Override public Phase getInitialPhase() { return Phase.PREINIT; }
    @Override public void init() {}
    @Override public void beginPhase() {}
    @Override public void checkEnv(Object bootSource) {}
    @Override public ReEntranceLock getReEntranceLock() { return lock; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; } // no other transformers
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return primary; }
    @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
    @Override public String getSideName() { return Side.CLIENT.name(); } // single-player: client and server mixins apply
    @Override public CompatibilityLevel getMinCompatibilityLevel() { return CompatibilityLevel.JAVA_8; }
    @Override public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_21; }
    @Override public ILogger getLogger(String name) { return loggers.computeIfAbsent(name, MixinLog::new); }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return parent.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
    }

    // IClassProvider
    @Override
    public URL[] getClassPath() {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            try {
                if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException ignored) {
            }
        }
        return urls.toArray(new URL[0]);
    }

    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, classLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, parent);
    }

    // IClassBytecodeProvider: the untransformed bytes from the class path
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    /**
     * The runTransformers flag is ignored here, so the bytes come back unchanged even when a
     * caller asks Mixin's bytecode provider to run transformers.
     */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        String path = name.replace('.', '/') + ".class";
        try (InputStream in = parent.getResourceAsStream(path)) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    // IClassTracker
    @Override public void registerInvalidClass(String name) { invalidClasses.add(name); }
    @Override public boolean isClassLoaded(String name) { return loader != null && loader.isLoaded(name); }

    @Override
    public String getClassRestrictions(String name) {
        return loader != null && loader.isParentFirst(name) ? "PACKAGE_CLASSLOADER_EXCLUSION" : "";
    }

    /** Mixin's global properties (its "blackboard"), kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey {}

        private final Map<IPropertyKey, Object> values = new ConcurrentHashMap<>();

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }

        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(key, defaultValue); }

        @Override
        public void setProperty(IPropertyKey key, Object value) {
            if (value == null) values.remove(key); else values.put(key, value);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = values.get(key);
            return value == null ? defaultValue : value.toString();
        }
    }
}
