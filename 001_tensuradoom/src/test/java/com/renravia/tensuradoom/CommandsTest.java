/*
 * Drives the mod's commands end to end: each test passes console lines to Console.run, which
 * starts a fresh game in the test's temporary folder, and then uses Console.after to cut out what
 * one echoed line printed. Lines with no prefix act as Dev, "as <name>" acts as that player and
 * "console" runs from the server console. Eve is logged in alongside Dev, so broadcasts, player
 * selectors and permission refusals can all be checked. Each test builds its whole scenario in one
 * run, so later lines see the state that earlier ones left.
 */
package com.renravia.tensuradoom;

import static com.renravia.tensuradoom.Console.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's commands typed at the 001 start's console. */
class CommandsTest {
    /**
     * A command the source may not use is reported the same way as an unknown one, and a hint
     * follows on the next line, so refusals are checked with startsWith.
     */
    private static final String NO_PERMISSION = "[error] Unknown or incomplete command, see below for error";

    /**
     * JUnit injects a new directory for every test method, so no world or player data carries over
     * between tests.
     */
    @TempDir
    Path game;

    @Test
    void femboyAwakenSetAndCheck() throws Exception {
        String out = Console.run(game, "login Eve", "set ep 1000", "/tensuradoom femboy awaken Dev", "status",
                "/tensuradoom femboy set Dev false", "/tensuradoom femboy check Dev", "status",
                "/tensuradoom femboy set @a true", "/tensuradoom femboy check Eve",
                "/tensuradoom femboy check Zed", "as Eve /tensuradoom femboy set Eve true");
        // There is one chat line per online player, so awakening is broadcast to everyone and not
        // just sent to the target.
        assertEquals("[chat to Dev] Dev has awakened as a True Femboy!\n[chat to Eve] Dev has awakened as a True Femboy!\n",
                after(out, "/tensuradoom femboy awaken Dev"));
        String status = after(out, "status");
        // The 1000 EP set earlier reads 1010 once Dev has awakened, and the True Femboy Factor
        // skill has been added.
        assertTrue(status.contains("[status] ep 1010.0 ") && status.contains("skill tensuradoom:true_femboy_factor "), status);
        assertTrue(after(out, "/tensuradoom femboy set Dev false").contains("Dev is no longer a Femboy."));
        assertTrue(after(out, "/tensuradoom femboy check Dev").contains("Dev is not a Femboy."));
        // lastIndexOf finds the second status echo; its EP is still 1010, so setting the flag to
        // false neither removes the EP gain nor runs the awakening again.
        assertTrue(out.substring(out.lastIndexOf("> status")).contains("[status] ep 1010.0 "), "set changes the flag only");
        // The @a selector reaches every online player, Eve included.
        assertTrue(after(out, "/tensuradoom femboy set @a true").contains("Eve is now a Femboy!"));
        assertTrue(after(out, "/tensuradoom femboy check Eve").contains("Eve is a Femboy."));
        // Zed never logged in, so the selector fails before the command runs and only the error
        // line is printed.
        assertEquals("[error] No player was found\n", after(out, "/tensuradoom femboy check Zed"));
        assertTrue(after(out, "as Eve /tensuradoom femboy set Eve true").startsWith(NO_PERMISSION));
    }

    /**
     * forceevo is run twice, but after() takes the first echo, so the exact-output check sees only
     * the first run; status is read after both runs.
     */
    @Test
    void tensuraEditForceEvoFemboy() throws Exception {
        String out = Console.run(game, "login Eve", "set ep 1000", "/tensura edit Dev forceevo femboy",
                "/tensura edit Dev forceevo femboy", "status", "/tensuradoom femboy check Dev",
                "as Eve /tensura edit Eve forceevo femboy");
        // The first run prints the same broadcast as awaken, followed by feedback to the sender.
        assertEquals("[chat to Dev] Dev has awakened as a True Femboy!\n[chat to Eve] Dev has awakened as a True Femboy!\n"
                + "[feedback] Dev has been force-evolved into a True Femboy\n", after(out, "/tensura edit Dev forceevo femboy"));
        String status = after(out, "status");
        assertTrue(status.contains("[status] ep 1020.1 ") && status.contains("skill tensuradoom:true_femboy_factor "), status);
        assertTrue(after(out, "/tensuradoom femboy check Dev").contains("Dev is a Femboy."));
        assertTrue(after(out, "as Eve /tensura edit Eve forceevo femboy").startsWith(NO_PERMISSION));
    }

    /**
     * Each sound is played at Dev's own position; the console has no position, so it gets an
     * error, and Eve is refused.
     */
    @Test
    void testSoundPlaysAtThePlayerOnly() throws Exception {
        String out = Console.run(game, "/tensuradoom testsound m4a1", "/tensuradoom testsound m95",
                "console /tensuradoom testsound m95", "login Eve", "as Eve /tensuradoom testsound m95");
        assertEquals("[sound] tensuradoom:m4a1_shoot at 0.5 64.0 0.5\n[feedback] Played M4A1 sound\n",
                after(out, "/tensuradoom testsound m4a1"));
        assertEquals("[sound] tensuradoom:m95_shoot at 0.5 64.0 0.5\n[feedback] Played M95 sound\n",
                after(out, "/tensuradoom testsound m95"));
        assertEquals("[error] This command can only be used by players\n", after(out, "console /tensuradoom testsound m95"));
        assertTrue(after(out, "as Eve /tensuradoom testsound m95").startsWith(NO_PERMISSION));
    }

    /**
     * The first waypoint create fails because Dev does not yet know hell_diver. After learning it,
     * Dev beams to 5 80 5 in the nether, places both the camp waypoint and the main base there,
     * and returns to the overworld. Summoning to camp then moves Bob and Dev across levels. Deploy
     * lifts them high in the nether, and the main base summons bring both back to 5 80 5. The run
     * ends with each error case.
     */
    @Test
    void hellDiverMovesSubordinatesAcrossLevels() throws Exception {
        String out = Console.run(game, "/tensuradoom helldiver waypoint create camp", "learn hell_diver", "login Eve",
                "summon minecraft:zombie Bob", "travel minecraft:the_nether", "/tensuradoom helldiver beam 5 80 5",
                "/tensuradoom helldiver waypoint create camp", "/tensuradoom helldiver mainbase create",
                "travel minecraft:overworld", "/tensuradoom helldiver waypoint summon all camp", "entities",
                "/tensuradoom helldiver waypoint summon Dev camp", "status",
                "/tensuradoom helldiver beam 1 2 3 Bob", "/tensuradoom helldiver deploy", "entities",
                "/tensuradoom helldiver mainbase summon all", "/tensuradoom helldiver beam 7 70 7",
                "/tensuradoom helldiver deploy Dev", "status", "/tensuradoom helldiver mainbase summon Dev",
                "/tensuradoom helldiver beam Dev", "/tensuradoom helldiver beam", "entities",
                "/tensuradoom helldiver beam Eve", "/tensuradoom helldiver waypoint summon Zed camp",
                "/tensuradoom helldiver waypoint summon all home", "console /tensuradoom helldiver beam");
        assertEquals("[error] You must have the Hell Diver skill to use this command\n",
                after(out, "/tensuradoom helldiver waypoint create camp"));
        assertTrue(after(out, "/tensuradoom helldiver waypoint summon all camp").contains("Summoned 1 subordinates to waypoint 'camp'"));
        // The first entities listing is taken while Dev is in the overworld, so Bob's absence
        // shows that the waypoint summon took him to the nether.
        assertFalse(after(out, "entities").contains("\"Bob\""), "Bob left the overworld");
        assertTrue(after(out, "status").contains("at 5.0 80.0 5.0 in minecraft:the_nether"), "Dev went to the waypoint");
        // The second entities echo follows the deploy; the pattern accepts any whole x and z,
        // which may be negative, but fixes Bob's height at 380 and his full health.
        assertTrue(after(out, "entities", 2).matches("(?s).*\"Bob\" health 20\\.0/20\\.0 owner Dev at -?\\d+\\.0 380\\.0 -?\\d+\\.0\n.*"));
        // After deploy Dev himself is at height 370 in the nether, with free x and z.
        assertTrue(after(out, "status", 2).matches("\\[status] Dev [^\n]* 370\\.0 -?\\d+\\.0 in minecraft:the_nether(?s).*"));
        assertTrue(after(out, "/tensuradoom helldiver mainbase summon all").contains("Summoned 1 subordinates to main base"));
        assertTrue(after(out, "/tensuradoom helldiver beam").contains("Beam command requires coordinates or target"));
        // The third listing follows both main base summons and the beams, so Bob and Dev should
        // both be back at the main base point.
        String last = after(out, "entities", 3);
        assertTrue(last.contains("\"Bob\" health 20.0/20.0 owner Dev at 5.0 80.0 5.0"), last);
        assertTrue(last.contains("\"Dev\" health 20.0/20.0 at 5.0 80.0 5.0"));
        // Eve is a player that Dev does not own, so she cannot be beamed.
        assertTrue(after(out, "/tensuradoom helldiver beam Eve").contains("You can only beam yourself or entities you own"));
        assertTrue(after(out, "/tensuradoom helldiver waypoint summon Zed camp").contains("Target player not found"));
        assertTrue(after(out, "/tensuradoom helldiver waypoint summon all home").contains("Waypoint 'home' not found"));
        assertEquals("[error] A player is required to run this command here\n", after(out, "console /tensuradoom helldiver beam"));
    }

    /**
     * Dev kills a zombie with mob_farm learned, presses the skill and lets 20 ticks pass. Then the
     * admin list, set and reset commands are checked, along with each lookup failure. Mob ids are
     * typed with an underscore in place of the colon. A lower-case "dev" still finds Dev but is
     * echoed as typed.
     */
    @Test
    void mobFarmListSetReset() throws Exception {
        String out = Console.run(game, "learn mob_farm", "summon minecraft:zombie", "attack entity.minecraft.zombie 16",
                "press mob_farm", "tick 20", "/tensuradoom mobfarm dev list", "/tensuradoom mobfarm Dev set minecraft_zombie 40",
                "console /tensuradoom mobfarm Dev list", "/tensuradoom mobfarm Dev reset minecraft_zombie",
                "/tensuradoom mobfarm Dev list", "/tensuradoom mobfarm Dev set minecraft_skeleton 5",
                "/tensuradoom mobfarm Zed list", "login Eve", "/tensuradoom mobfarm Eve list", "as Eve /tensuradoom mobfarm Dev list");
        assertTrue(out.contains("Captured mob: minecraft:zombie (total: 1)"), out);
        // Seconds are ticks divided by 20, rounded down: 143980 gives 7199 and 144000 gives 7200.
        assertTrue(after(out, "/tensuradoom mobfarm dev list").contains("[feedback] [Mob Farm] Stored mobs for dev:\n"
                + "[feedback] - minecraft:zombie | Count: 1 | Timer: 143980 / 144000 ticks (7199/7200 sec)"));
        assertTrue(after(out, "/tensuradoom mobfarm Dev set minecraft_zombie 40").contains("Set timer for minecraft:zombie to 40 for Dev"));
        // The console may also list; a timer set to 40 shows 40 ticks, which is 2 seconds.
        assertTrue(after(out, "console /tensuradoom mobfarm Dev list").contains("Timer: 40 / 144000 ticks (2/7200 sec)"));
        assertTrue(after(out, "/tensuradoom mobfarm Dev list").contains("Timer: 144000 / 144000 ticks"), "reset to the full threshold");
        // Only stored mobs can be set, and no skeleton was captured.
        assertEquals("[error] Mob not found: minecraft:skeleton\n", after(out, "/tensuradoom mobfarm Dev set minecraft_skeleton 5"));
        assertEquals("[error] Player not found: Zed\n", after(out, "/tensuradoom mobfarm Zed list"));
        assertEquals("[error] Player does not have Mob Farm skill!\n", after(out, "/tensuradoom mobfarm Eve list"));
        assertTrue(after(out, "as Eve /tensuradoom mobfarm Dev list").startsWith(NO_PERMISSION));
    }

    /**
     * Mob ids are accepted in both forms, tensura_charybdis and minecraft:zombie. Drops are handed
     * to Dev, and the zombie is really killed in the world. Unknown ids, the console and a player
     * without permission are each rejected.
     */
    @Test
    void simulateKillGivesDropsAndSpecialDrops() throws Exception {
        String out = Console.run(game, "/tensuradoom simulatekill tensura_charybdis", "status",
                "/tensuradoom simulatekill minecraft:zombie", "entities", "/tensuradoom simulatekill nothing_here",
                "/tensuradoom simulatekill zombie_villager",
                "console /tensuradoom simulatekill zombie", "login Eve", "as Eve /tensuradoom simulatekill zombie");
        assertTrue(after(out, "/tensuradoom simulatekill tensura_charybdis").contains(
                "Simulated killing a tensura_charybdis. Drops given: 1 (1 from manual loot table roll)."));
        // The Charybdis drop lands in Dev's empty main hand, with its block state tag kept.
        assertTrue(after(out, "status").contains(
                "[status] item main_hand tensura:charybdis_core x1 {BlockStateTag:{sculk_sensor_phase:\"cooldown\"}}"));
        // A zombie's loot is random, so the drop count may be 0, 1, or 1 from a manual roll.
        assertTrue(after(out, "/tensuradoom simulatekill minecraft:zombie").matches(
                "\\[feedback] Simulated killing a minecraft:zombie\\. Drops given: (0|1|1 \\(1 from manual loot table roll\\))\\. .*\n"));
        // Dev plays in survival: the zombie really died by his hits, dropping its experience
        String entities = after(out, "entities");
        assertTrue(entities.contains("minecraft:zombie \"entity.minecraft.zombie\" health 0.0/20.0 at 0.5 64.0 0.5\n")
                && entities.contains("minecraft:experience_orb"), entities);
        assertTrue(after(out, "/tensuradoom simulatekill nothing_here").startsWith("[error] Unknown entity type: nothing_here."));
        // not read as zombie:villager, which the entity registry would answer with its default pig
        assertTrue(after(out, "/tensuradoom simulatekill zombie_villager").startsWith("[error] Unknown entity type: zombie_villager."));
        assertEquals("[error] A player is required to run this command here\n", after(out, "console /tensuradoom simulatekill zombie"));
        assertTrue(after(out, "as Eve /tensuradoom simulatekill zombie").startsWith(NO_PERMISSION));
    }

    @Test
    void simulateKillLeavesWhatAFullInventoryCannotTakeAtThePlayersFeet() throws Exception {
        // 36 stacks of 64 rotten flesh fill all 36 main inventory slots, so the Charybdis drop has
        // nowhere to go and must be dropped as an item entity at Dev's position.
        List<String> lines = new ArrayList<>(Collections.nCopies(36, "give minecraft:rotten_flesh 64"));
        Collections.addAll(lines, "/tensuradoom simulatekill tensura_charybdis", "entities");
        String out = Console.run(game, lines.toArray(String[]::new));
        assertTrue(after(out, "entities").contains("minecraft:item \"entity.minecraft.item\" at 0.5 64.0 0.5\n"), out);
    }

    /**
     * Suggestions are checked for each argument that offers them. The waypoint and Bob suggestions
     * come only after Dev learns hell_diver, creates camp and summons Bob. The last line shows
     * that the whole command tree offers Eve nothing.
     */
    @Test
    void tabCompletionOffersTheCodesSuggestions() throws Exception {
        String out = Console.run(game, "login Eve", "suggest /tensuradoom mobfarm ", "suggest /tensuradoom mobfarm Dev set minecraft_z",
                "suggest /tensuradoom simulatekill tensura", "suggest /tensuradoom helldiver beam E",
                "learn hell_diver", "/tensuradoom helldiver waypoint create camp", "summon minecraft:zombie Bob",
                "suggest /tensuradoom helldiver waypoint summon all ", "suggest /tensuradoom helldiver beam 1 2 3 B",
                "suggest /tensuradoom ", "as Eve suggest /tensuradoom ");
        assertEquals("[suggest] Dev, Eve\n", after(out, "suggest /tensuradoom mobfarm "));
        // Dev has no stored mobs in this run, yet minecraft_zombie is still offered for the typed
        // minecraft_z.
        assertEquals("[suggest] minecraft_zombie\n", after(out, "suggest /tensuradoom mobfarm Dev set minecraft_z"));
        assertEquals("[suggest] tensura_charybdis, tensuradoom_visionary_gun\n", after(out, "suggest /tensuradoom simulatekill tensura"));
        // The beam target list shows both players even though E was typed.
        assertEquals("[suggest] Dev, Eve\n", after(out, "suggest /tensuradoom helldiver beam E"));
        assertEquals("[suggest] camp\n", after(out, "suggest /tensuradoom helldiver waypoint summon all "));
        assertEquals("[suggest] Bob\n", after(out, "suggest /tensuradoom helldiver beam 1 2 3 B"));
        // The five subcommands are listed in alphabetical order.
        assertEquals("[suggest] femboy, helldiver, mobfarm, simulatekill, testsound\n", after(out, "suggest /tensuradoom "));
        assertEquals("[suggest] (none)\n", after(out, "as Eve suggest /tensuradoom "));
    }
}
