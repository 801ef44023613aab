// Stand-in for the loader's mod-file scan, shared by both starts: the classes of a mod file and the
// annotations on them, read from the class bytes so that no class is loaded for the scan.
package launch.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class ModFiles {
    private ModFiles() {}

    /** The class names in the folder or jar that holds the given META-INF file. */
    public static List<String> classesOf(URL metaInfFile) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (metaInfFile.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) metaInfFile.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(n -> names.add(className(n)));
            }
        } else {
            Path root = Path.of(metaInfFile.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                        .filter(n -> n.endsWith(".class")).sorted().forEach(n -> names.add(className(n)));
            }
        }
        return names;
    }

    /** The dimensions (namespace and path) that the data of the game folder's mods/*.jar defines. */
    public static List<String[]> dimensions(Path gameDir) throws IOException {
        List<String[]> dimensions = new ArrayList<>();
        Pattern dimension = Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json");
        for (JarFile jar : modJars(gameDir)) {
            try (jar) {
                jar.stream().map(e -> dimension.matcher(e.getName())).filter(Matcher::matches)
                        .forEach(m -> dimensions.add(new String[] {m.group(1), m.group(2)}));
            }
        }
        return dimensions;
    }

    /** The mod ids that the given META-INF toml of the game folder's mods/*.jar names. */
    public static List<String> modIds(Path gameDir, String toml) throws IOException {
        List<String> ids = new ArrayList<>();
        Pattern modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
        for (JarFile jar : modJars(gameDir)) {
            try (jar) {
                JarEntry entry = jar.getJarEntry(toml);
                if (entry == null) continue;
                Matcher m = modId.matcher(new String(jar.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
        return ids;
    }

    private static List<JarFile> modJars(Path gameDir) throws IOException {
        List<JarFile> jars = new ArrayList<>();
        Path dir = gameDir.resolve("mods");
        if (!Files.isDirectory(dir)) return jars;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) jars.add(new JarFile(file.toFile()));
        }
        return jars;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    /** Whether the class carries the annotation, read from its bytes through the loader. */
    public static boolean annotatedWith(String name, Class<?> annotation, ClassLoader loader) throws IOException {
        String descriptor = Type.getDescriptor(annotation);
        boolean[] found = {false};
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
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
