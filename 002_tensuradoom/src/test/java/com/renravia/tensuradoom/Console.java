/*
 * Starts launch.neoforge.NeoForgeStart in a child JVM on the test's own classpath, with the game
 * folder as its working directory. It writes every console line at once and returns all that the
 * game printed. The helpers after, has and matches then slice that transcript and assert on it.
 */
package com.renravia.tensuradoom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the edition's start as a new user would: a fresh game folder, console lines in, printed lines out. */
final class Console {
    private Console() {}

    static String run(Path gameDir, String... lines) throws IOException, InterruptedException {
        Files.createDirectories(gameDir);
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "launch.neoforge.NeoForgeStart")
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        // Closing the stream after the single write ends the child's input.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Draining merged output before waiting keeps the child from stalling on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A child still running after two minutes is killed, and its output is still returned.
        if (!process.waitFor(2, TimeUnit.MINUTES)) process.destroyForcibly();
        System.out.println(output);
        return output;
    }

    /** What was printed after each time the console line was given, up to the next console line. */
    static List<String> after(String out, String line) {
        List<String> blocks = new ArrayList<>();
        // A line given with no output yields an empty block, and a line never given yields an
        // empty list.
        Matcher m = Pattern.compile("(?m)^> " + Pattern.quote(line) + "\n((?:(?!> ).*\n)*)").matcher(out);
        while (m.find()) blocks.add(m.group(1));
        return blocks;
    }

    static void has(String text, String... parts) {
        for (String part : parts) assertTrue(text.contains(part), part + "\n---\n" + text);
    }

    static void matches(String text, String regex) {
        assertTrue(Pattern.compile(regex, Pattern.DOTALL).matcher(text).find(), regex + "\n---\n" + text);
    }
}
