package com.renravia.tensuradoom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/** Runs the edition's start as a new user would: a fresh game folder, console lines in, printed lines out. */
final class Console {
    private Console() {}

    static String run(Path gameDir, String... lines) throws IOException, InterruptedException {
        Files.createDirectories(gameDir);
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "launch.forge.ForgeStart")
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(2, TimeUnit.MINUTES)) process.destroyForcibly();
        System.out.println(output);
        return output;
    }

    static String after(String out, String line) {
        return after(out, line, 1);
    }

    /** The text printed after the console echoed that line the nth time, up to the next echoed line. */
    static String after(String out, String line, int nth) {
        int start = -1;
        for (int i = 0; i < nth; i++) start = out.indexOf("> " + line + "\n", start + 1);
        assertTrue(start >= 0, "no line " + line);
        start += line.length() + 3;
        int end = out.indexOf("\n> ", start - 1);
        return out.substring(start, end < 0 ? out.length() : end + 1);
    }
}
