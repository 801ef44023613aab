package com.renravia.tensuradoom;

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
                "-cp", System.getProperty("java.class.path"), "launch.neoforge.NeoForgeStart")
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(2, TimeUnit.MINUTES)) process.destroyForcibly();
        System.out.println(output);
        return output;
    }
}
