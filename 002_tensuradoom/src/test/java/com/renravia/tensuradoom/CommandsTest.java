/*
 * Checks the mod's commands end to end. Each test hands Console.run a script of console lines for
 * a game started in its own temporary folder, then asserts on the printed transcript. Lines with
 * no prefix act for the player Dev, while lines for a player added with 'login Eve' are run with
 * 'as Eve'. The has helper finds each fragment anywhere in the output, so fragments that begin
 * with '> line' tie a reply to the command that caused it. The matches helper takes a regex where
 * positions vary or where order matters.
 */
package com.renravia.tensuradoom;

import static com.renravia.tensuradoom.Console.has;
import static com.renravia.tensuradoom.Console.matches;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's commands typed at the 002 start's console, with the refusals their code gives. */
class CommandsTest {
    /**
     * JUnit injects a fresh empty directory for each test, so config files and world data written
     * by one test never reach another.
     */
    @TempDir
    Path game;

    @Test
    void helpTextsForOperatorsOnly() throws Exception {
        // Dev's lines get the operator replies. Eve, who logs in later, still reads /skillhelp but
        // gets the generic unknown-command error for /tensuradoom help, so the command is hidden
        // from her rather than refused with a message of its own.
        String out = Console.run(game, "/skillhelp", "/tensuradoom", "/tensuradoom help",
                "login Eve", "as Eve /skillhelp", "as Eve /tensuradoom help");
        has(out, "> /skillhelp\n[feedback] Tensura 1.21: use /tensura ability",
                "> /tensuradoom\n[feedback] TensuraDoom operator commands. Use /tensuradoom help.",
                "> /tensuradoom help\n[feedback] TensuraDoom: /helldiver; /tensuradoom mobfarm | simulatekill | haki.",
                "> as Eve /skillhelp\n[feedback] Tensura 1.21",
                "> as Eve /tensuradoom help\n[error] Unknown or incomplete command");
    }

    @Test
    void hellDiverStoresPlacesAndMovesAcrossLevels() throws Exception {
        // The first create comes before learn hell_diver and is refused. Naming the zombie Bob
        // makes it Dev's subordinate, and the unnamed pig never becomes one. Dev last stands at y
        // 70, first from the beam and then from the hell waypoint, so the overworld deploys land
        // at 70 + 300 = 370. Beaming to Eve is refused until 'name Eve Eve' gives Dev ownership of
        // her.
        String out = Console.run(game, "/helldiver mainbase create", "learn hell_diver",
                "summon minecraft:zombie Bob", "summon minecraft:pig", "/helldiver mainbase create",
                "travel minecraft:the_nether", "/helldiver beam 5 70 5", "/helldiver waypoint create hell",
                "/helldiver mainbase summon Dev", "status",
                "/helldiver waypoint summon all hell", "entities",
                "/helldiver waypoint summon Dev hell", "/helldiver beam 9 70 9 Bob", "entities",
                "/helldiver mainbase summon all", "/helldiver deploy",
                "travel minecraft:overworld", "/helldiver deploy", "entities", "/helldiver deploy Dev", "status",
                "login Eve", "/helldiver beam Eve", "/helldiver beam Nobody", "/helldiver beam Dev", "/helldiver beam",
                "/helldiver waypoint summon all nowhere", "/helldiver beam 1 2 3 Nobody", "name Eve Eve",
                "as Eve travel minecraft:the_nether", "/helldiver beam Eve", "status", "as Eve travel minecraft:overworld",
                "/helldiver deploy Eve", "as Eve status");
        // The refused deploy is given while Dev is in the nether, just after 'mainbase summon all'
        // moved Bob to the overworld main base. After Dev travels there, the same command moves
        // Bob.
        has(out, "> /helldiver mainbase create\n[error] You must have the Hell Diver skill to use this command",
                "[feedback] Main base created at your current location",
                "[feedback] Created waypoint 'hell' at your current location",
                "[feedback] Summoned Dev to main base\n> status\n[status] Dev health 20.0/20.0 at 0.5 64.0 0.5 in minecraft:overworld",
                // Bob goes to the nether; the unnamed pig is nobody's subordinate and stays.
                "[feedback] Summoned 1 subordinates to waypoint 'hell'\n> entities\n[entity] 3 minecraft:pig",
                "[feedback] Summoned Dev to waypoint 'hell'",
                "\"Bob\" health 20.0/20.0 owner Dev at 9.0 70.0 9.0",
                "[feedback] Summoned 1 subordinates to main base",
                "> /helldiver deploy\n[error] You have no permanent subordinates to teleport",
                "[feedback] Deployed 1 subordinates 300 blocks above you",
                "[feedback] Deployed Dev 300 blocks above you",
                "> /helldiver beam Eve\n[error] You can only beam yourself or entities you own",
                "> /helldiver beam Nobody\n[error] Target player not found",
                "[feedback] Beamed yourself to Dev's location",
                "> /helldiver beam\n[feedback] Beam command requires coordinates or target",
                "[error] Waypoint 'nowhere' not found", "[error] Subordinate not found: Nobody",
                // Beam and deploy cross levels: to the owned player's level, and into the executor's.
                "[feedback] Beamed yourself to Eve's location\n> status\n[status] Dev health 20.0/20.0 at 0.5 64.0 0.5 in minecraft:the_nether");
        // DOTALL lets the tempered group (?:(?!"Bob").)* run across lines, so "Bob" may not appear
        // anywhere from that overworld entity listing up to the next waypoint command.
        matches(out, "> /helldiver waypoint summon all hell\n.*> entities\n(?:(?!\"Bob\").)*> /helldiver waypoint summon Dev");
        // Bob lands at 370.0, which is Dev's 70 plus 300. The x and z values only have to be
        // numbers with one decimal.
        matches(out, "\"Bob\" health 20.0/20.0 owner Dev at -?\\d+\\.\\d 370\\.0 -?\\d+\\.\\d\n");
        matches(out, "\\[status] Dev health 20.0/20.0 at -?\\d+\\.\\d 370\\.0 -?\\d+\\.\\d in minecraft:overworld");
        // Eve is deployed from the overworld and ends in the_nether at 364.0. That is Dev's 64
        // there, after he beamed to Eve, plus 300.
        matches(out, "> as Eve status\n\\[status] Eve health 20.0/20.0 at -?\\d+\\.\\d 364\\.0 -?\\d+\\.\\d in minecraft:the_nether");
    }

    /**
     * With hao_chance = 1, Dev's roll comes out 1 and the second roll is refused. After Eve kills
     * Dev and he respawns, the query still reports roll=1 rolled=true.
     */
    @Test
    void hakiRollIsOneTimeAndSurvivesDeath() throws Exception {
        // The config folder and file are written before Console.run so the started game reads
        // them.
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/tensuradoom-common.toml"), "hao_chance = 1\n");
        String out = Console.run(game, "/tensuradoom haki query Dev", "/tensuradoom haki roll Dev",
                "/tensuradoom haki roll Dev", "/tensuradoom haki query Nobody", "/tensuradoom haki roll Nobody",
                "login Eve", "as Eve attack Dev 1000", "respawn", "/tensuradoom haki query Dev");
        has(out, "[Haki] Dev roll=0 rolled=false conqueror=false (hao_chance=1)",
                "[Haki] Rolled 1 for Dev (1 = Conqueror's Haki).",
                "[error] Player already has a Conqueror roll (clear NBT/data to reset).",
                "> /tensuradoom haki query Nobody\n[error] Player not found: Nobody",
                "> /tensuradoom haki roll Nobody\n[error] Player not found: Nobody",
                "health 0.0/20.0", "[world] Dev respawns",
                "[Haki] Dev roll=1 rolled=true conqueror=true (hao_chance=1)");
    }

    /**
     * The zombie is weakened with 'attack 2 16' before 'press mob_farm' captures it. With
     * base_timer_ticks = 6000 the list shows 6000 / 6000 ticks, which is 300 seconds at 20 ticks a
     * second. Setting 40 gives 2 seconds, and reset brings the timer back to 6000. The id typed as
     * minecraft_zombie is reported as minecraft:zombie, so minecraft_pig is looked up as
     * minecraft:pig, which Dev never captured.
     */
    @Test
    void mobFarmTimersAndSimulatedKills() throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/tensuradoom-common.toml"), "[mob_farm]\nbase_timer_ticks = 6000\n");
        String out = Console.run(game, "/tensuradoom simulatekill pig", "/tensuradoom mobfarm Dev list",
                "summon minecraft:zombie", "learn mob_farm", "/tensuradoom mobfarm Dev list",
                "attack 2 16", "press mob_farm", "/tensuradoom mobfarm Dev list",
                "/tensuradoom mobfarm Dev set minecraft_zombie 40", "/tensuradoom mobfarm Dev list",
                "/tensuradoom mobfarm Dev set minecraft_pig 5", "/tensuradoom mobfarm Dev reset minecraft:zombie",
                "/tensuradoom mobfarm Dev list", "/tensuradoom mobfarm Nobody list",
                "/tensuradoom simulatekill nothing", "/tensuradoom simulatekill pig", "status");
        has(out, "> /tensuradoom simulatekill pig\n[error] You do not have the Mob Farm skill.",
                "> /tensuradoom mobfarm Dev list\n[error] Player does not have Mob Farm skill!",
                "[feedback] [Mob Farm] No mobs stored for Dev",
                "Captured mob: minecraft:zombie (total: 1)",
                "- minecraft:zombie | Count: 1 | Timer: 6000 / 6000 ticks (300/300 sec)",
                "[feedback] [Mob Farm] Set timer for minecraft:zombie to 40 for Dev",
                "- minecraft:zombie | Count: 1 | Timer: 40 / 6000 ticks (2/300 sec)",
                "> /tensuradoom mobfarm Dev set minecraft_pig 5\n[error] Mob not found: minecraft:pig",
                "[feedback] [Mob Farm] Reset timer for minecraft:zombie for Dev\n> /tensuradoom mobfarm Dev list\n"
                        + "[feedback] [Mob Farm] Stored mobs for Dev:\n[feedback] - minecraft:zombie | Count: 1 | Timer: 6000 / 6000",
                "> /tensuradoom mobfarm Nobody list\n[error] Player not found: Nobody",
                "[error] Unknown entity type: nothing. Use modid:entityname",
                "[feedback] Simulated killing a minecraft:pig. Drops went to your Mob Farm storage.");
        // A pig's loot is 1 to 3 porkchops, kept in the skill's storage.
        matches(out, "\\[status] storage tensuradoom:mob_farm slot 1 minecraft:porkchop x[123]\n");
    }

    /**
     * 'suggest' prints the completions for a partial line. Player arguments offer both online
     * players, Dev and Eve, narrowed by any typed prefix. The subcommand list reaches Dev but is
     * empty for Eve.
     */
    @Test
    void tabCompletionOffersOnlinePlayers() throws Exception {
        String out = Console.run(game, "login Eve", "learn hell_diver",
                "suggest /tensuradoom haki query ", "suggest /tensuradoom mobfarm E", "suggest /helldiver deploy ",
                "suggest /tensuradoom h", "as Eve suggest /tensuradoom h");
        // Each expected part ends in a newline, so the whole suggestion list must match, not just
        // its start.
        has(out, "> suggest /tensuradoom haki query \n[suggest] Dev, Eve\n",
                "> suggest /tensuradoom mobfarm E\n[suggest] Eve\n",
                "> suggest /helldiver deploy \n[suggest] Dev, Eve\n",
                "> suggest /tensuradoom h\n[suggest] haki, help\n", "> as Eve suggest /tensuradoom h\n[suggest] (none)\n");
    }
}
