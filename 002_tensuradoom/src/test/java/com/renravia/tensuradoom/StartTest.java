/*
 * Boots the game in a fresh temporary directory through Console.run and checks the text that call
 * returns. One test sends three console lines. It then looks for each startup step and for the
 * tensuradoom counts in six registries. It also expects the bullet damage multiplier at 1.00 for
 * both listed players, with no mixin, exception, error or warning lines. The other test sends no
 * lines and reads the common config file the run leaves behind.
 */
package com.renravia.tensuradoom;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    /**
     * JUnit gives each test its own new empty directory, so the config check never sees a file
     * written by the boot test.
     */
    @TempDir
    Path game;

    @Test
    void bootsWithEveryRegistrationAndTheMultiplierOnPlayers() throws Exception {
        String out = Console.run(game, "login Eve", "status", "as Eve status");
        for (String step : new String[] {"skill registration loaded", "race registration loaded",
                "port gameplay bootstrap registered", "legacy addon commands registered", "ProjectileEntity API resolved"}) {
            assertTrue(out.contains(step), step + "\n" + out);
        }
        assertTrue(out.matches("(?s).*\\[registry] manascore:skills \\{.*tensuradoom=21}.*"));
        assertTrue(out.matches("(?s).*\\[registry] manascore:races \\{.*tensuradoom=1}.*"));
        assertTrue(out.matches("(?s).*\\[registry] minecraft:attribute \\{.*tensuradoom=1}.*"));
        assertTrue(out.matches("(?s).*\\[registry] minecraft:mob_effect \\{.*tensuradoom=2}.*"));
        assertTrue(out.matches("(?s).*\\[registry] minecraft:sound_event \\{.*tensuradoom=5}.*"));
        assertTrue(out.matches("(?s).*\\[registry] neoforge:attachment_types \\{.*tensuradoom=1}.*"));
        // The pattern is ordered, so it also requires Dev's status lines to come before Eve's.
        assertTrue(out.matches("(?s).*\\[status] Dev .*\\[status] attribute tensuradoom:bullet_damage_multiplier 1.00.*"
                + "\\[status] Eve .*\\[status] attribute tensuradoom:bullet_damage_multiplier 1.00.*"), out);
        assertFalse(out.contains("[mixin/"));
        assertFalse(out.contains("Exception") || out.contains("[ERROR]") || out.contains("[WARN]"));
    }

    @Test
    void configIsWrittenWithDefaults() throws Exception {
        Console.run(game);
        String toml = Files.readString(game.resolve("config/tensuradoom-common.toml"));
        assertTrue(toml.contains("hao_chance") && toml.contains("[mob_farm]") && toml.contains("[compat]"), toml);
    }
}
