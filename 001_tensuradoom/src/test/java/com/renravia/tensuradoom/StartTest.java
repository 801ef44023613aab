/*
 * Checks start-up, the generated config file and the disownonkill game rule by running the console
 * in each test's own temporary folder. The config test runs twice on the same folder: the first
 * run writes the TOML with defaults, the file is edited between runs, and the second run must keep
 * the edited value.
 */
package com.renravia.tensuradoom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path game;

    @Test
    void bootsWithEveryMixinAndRegistration() throws Exception {
        // One gamerule query is enough to boot both sides; the other checks read the setup lines
        // and the registry counts printed at start-up.
        String out = Console.run(game, "/gamerule disownonkill");
        assertTrue(out.contains("Tensura Doom Addon setup complete!"), out);
        assertTrue(out.contains("Tensura Doom Addon client setup complete!"));
        // Counts per namespace: 20 skills, 1 race, 1 attribute, 2 sound events and 1 entity type.
        assertTrue(out.matches("(?s).*\\[registry] manascore:skills \\{.*tensuradoom=20}.*"));
        assertTrue(out.matches("(?s).*\\[registry] tensura:races \\{.*tensuradoom=1}.*"));
        assertTrue(out.matches("(?s).*\\[registry] minecraft:attribute \\{.*tensuradoom=1}.*"));
        assertTrue(out.matches("(?s).*\\[registry] minecraft:sound_event \\{.*tensuradoom=2}.*"));
        assertTrue(out.matches("(?s).*\\[registry] minecraft:entity_type \\{.*tensuradoom=1}.*"));
        assertTrue(out.contains("Gamerule disownonkill is currently set to: true"));
        // No line from mixin logging may appear.
        assertFalse(out.contains("[mixin/"));
        assertFalse(out.contains("Exception"));
    }

    @Test
    void configIsWrittenWithDefaultsAndReadBack() throws Exception {
        Console.run(game);
        Path file = game.resolve("config/tensuradoom-common.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains("[gun_devil_factor]") && toml.contains("[mob_farm_skill]"));
        assertTrue(toml.contains("exp_bonus_per_extra = 0.04"));
        // The edit is made between runs, so the second run must read 0.5 from the file and keep
        // it.
        Files.writeString(file, toml.replace("exp_bonus_per_extra = 0.04", "exp_bonus_per_extra = 0.5"));
        Console.run(game);
        String reread = Files.readString(file);
        assertTrue(reread.contains("exp_bonus_per_extra = 0.5"), reread);
    }

    @Test
    void ownerKillingTheirCreatureDisownsItWhileTheRuleIsOn() throws Exception {
        // Bob is killed by his owner while the rule is on by default, Al is killed with the rule
        // off, and Zed belongs to Eve but is killed by Dev.
        String out = Console.run(game,
                "summon minecraft:zombie Bob", "attack Bob 100",
                "/gamerule disownonkill false", "summon minecraft:zombie Al", "attack Al 100",
                "/gamerule disownonkill true", "login Eve", "as Eve summon minecraft:zombie Zed", "attack Zed 100",
                "entities");
        // Only Bob loses his owner, because Al died while the rule was off and Zed's killer was
        // not his owner.
        assertTrue(out.contains("\"Bob\" health 0.0/20.0 at"), out);
        assertTrue(out.contains("\"Al\" health 0.0/20.0 owner Dev at"));
        assertTrue(out.contains("\"Zed\" health 0.0/20.0 owner Eve at"));
        assertEquals(-1, out.indexOf("[error]"));
    }
}
