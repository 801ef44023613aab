/*
 * Plays race evolution and several tensuradoom skills through Console.run with a new temporary
 * game folder for each test, then checks the printed output. Helpers set up that folder before the
 * run: config writes the common TOML so a test can change skill settings, and trbeyond puts a
 * small jar in mods/ that declares the trbeyond mod and its dungeon dimension. lines appends
 * repeated groups of commands to one growing list, which keeps long scripts short, such as dozens
 * of essence uses or captures. The output is cut at echoed commands ("> ...") to check what came
 * before and after a given step.
 */
package com.renravia.tensuradoom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RaceAndSkillsTest {
    @TempDir
    Path game;

    /**
     * Must run before Console.run, so that the game reads these values when it starts.
     */
    private void config(String toml) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/tensuradoom-common.toml"), toml);
    }

    /** The game folder's mods/ holds the trbeyond mod file with its dungeon dimension. */
    private void trbeyond() throws Exception {
        Files.createDirectories(game.resolve("mods"));
        // Try-with-resources closes the jar, so the file is complete before the game opens mods/.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(game.resolve("mods/trbeyond.jar")))) {
            // Two entries: a mods.toml that names modId trbeyond, and an empty dimension JSON for
            // its dungeon.
            for (String[] e : new String[][] {{"META-INF/mods.toml", "[[mods]]\nmodId=\"trbeyond\"\n"}, {"data/trbeyond/dimension/dungeon.json", "{}"}}) {
                jar.putNextEntry(new ZipEntry(e[0]));
                jar.write(e[1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Appends the lines times times, in order, and returns the same list for chaining; with times
     * 0 the list is left as it was.
     */
    private static List<String> lines(List<String> out, int times, String... lines) {
        for (int i = 0; i < times; i++) out.addAll(List.of(lines));
        return out;
    }

    @Test
    void daemonLordEvolvesIntoGunDevilAndKeepsFlightOnRespawnAndLogin() throws Exception {
        // Daemon lord with 27.5M magicule and 50 essences used, which is too little for the first
        // gun devil evolution; the magicule is then raised to 55M.
        List<String> in = lines(new ArrayList<>(), 1, "race tensura:daemon_lord", "set magicule 27500000",
                "give tensura:demon_essence 64", "use 50", "status", "evolve tensuradoom:gun_devil", "set magicule 55000000", "use 14");
        // Seven more stacks of 64, so 50 + 14 + 448 = 512 essences are used before the second
        // evolve.
        lines(in, 7, "give tensura:demon_essence 64", "use 64");
        String out = Console.run(game, lines(in, 1, "evolve tensuradoom:gun_devil", "status",
                "toggle gun_devil_factor", "attack Dev 100000", "respawn", "status",
                "login Sub", "as Sub race tensuradoom:gun_devil", "logout Sub", "login Sub", "as Sub status").toArray(String[]::new));
        assertTrue(out.contains("[status] evolution tensura:devil_lord "), out);
        // 27.5M + aura (0.4-0.6M) of 55M EP gives 45-46 of its 90%; 50 of 500 essences give 1 of 10%.
        assertTrue(out.matches("(?s).*\\[status] evolution tensuradoom:gun_devil 4[67]\\.\\d\\d%.*"));
        // The first evolve is refused because the requirements above were not yet met.
        assertTrue(out.contains("[world] Dev cannot evolve into tensuradoom:gun_devil"));
        // The granted skill is any one of these seven names.
        assertTrue(out.matches("(?s).*You gained the skill: (Fifty Cal Sniper|Marksman|Leviathan Shotgun|Predation Rifle|Visionary|Thumper|Dimensional Bullet)\n.*"));
        assertTrue(out.contains("[world] Dev evolves into tensuradoom:gun_devil"));
        // Only the output from the respawn onward is checked, so the health, flight and skill seen
        // here have lasted through death.
        String after = out.substring(out.indexOf("> respawn"));
        assertTrue(after.matches("(?s).*health 1024\\.0/1024\\.0 .*race tensuradoom:gun_devil\n.*\\[status] may fly\n.*"), after);
        // Magicule and aura each have 7 digits after a leading 8 or 9, which means 8,000,000 to
        // 9,999,999.
        assertTrue(after.matches("(?s).*magicule [89]\\d{6}\\.\\d aura [89]\\d{6}\\.\\d.*"));
        assertTrue(after.contains("skill tensuradoom:gun_devil_factor toggled true"));
        // Sub is given the race directly, logs out and back in, and can still fly.
        assertTrue(out.substring(out.indexOf("> as Sub status")).contains("[status] may fly"));
    }

    @Test
    void gunDevilFactorGrantsOncePerSubordinateAndKillsToReclaim() throws Exception {
        // A pool with only Marksman in it makes the random grant predictable and leaves nothing
        // for a second subordinate.
        config("[gun_devil_factor]\nrandom_skills = [\"tensuradoom:marksman\"]\n");
        // Ann is nearer but in the nether, Cy is nearer but off the crosshair, and Sub is straight
        // ahead. Sub is pressed on before being named and twice after. Then Eve stands in front,
        // the mode changes to reclaiming, and Sub is brought back in front.
        String out = Console.run(game, "learn gun_devil_factor", "toggle gun_devil_factor", "status",
                "race tensuradoom:gun_devil", "toggle gun_devil_factor", "login Ann", "as Ann travel minecraft:the_nether",
                "as Ann tp 0.5 64 2", "login Cy", "as Cy tp 2.5 64 1.5", "login Sub", "as Sub tp 0.5 64 3",
                "press gun_devil_factor", "name Sub Sub", "press gun_devil_factor", "press gun_devil_factor",
                "as Sub status", "login Eve", "name Eve Eve", "as Sub tp 0.5 64 -3", "as Eve tp 0.5 64 4", "press gun_devil_factor",
                "mode gun_devil_factor", "as Eve tp 0.5 64 -4", "as Sub tp 0.5 64 3", "press gun_devil_factor", "status",
                "as Sub respawn", "as Sub status", "race tensura:daemon_lord", "tick", "status");
        // Gives four parts: before Dev is a gun devil, up to Sub's respawn, up to the change to
        // daemon lord, and after it.
        String[] parts = out.split("> race tensuradoom:gun_devil|> as Sub respawn|> race tensura:daemon_lord");
        // Toggling before Dev is a gun devil removes the skill, and the status shows it is gone.
        assertTrue(parts[0].contains("Gun Devil Factor has been removed - you are not a Gun Devil!"), out);
        assertFalse(parts[0].contains("skill tensuradoom:gun_devil_factor"));
        assertTrue(parts[1].contains("[chat to Dev] Sub is not your subordinate!"));
        assertFalse(parts[1].contains("Ann is not your subordinate!"), "Ann, nearer but in the nether, is never the target");
        assertFalse(parts[1].contains("Cy is not your subordinate!"), "nor Cy, nearer but off the crosshair");
        assertTrue(parts[1].contains("[chat to Sub] You gained the skill: Marksman from your Gun Devil master!"));
        assertTrue(parts[1].contains("[chat to Dev] You have already granted a skill to Sub!"));
        assertTrue(parts[1].contains("skill tensuradoom:marksman toggled false"));
        // Eve is offered nothing, because the only skill in the pool is already held by Sub.
        assertTrue(parts[1].contains("You have no more skills to grant! Use secondary mode to reclaim them."));
        assertTrue(parts[1].contains("[chat to Dev] You reclaimed the skill: Marksman from Sub!"));
        // Dev's status shows the 4.00 bullet damage multiplier before a Marksman entry.
        assertTrue(parts[1].matches("(?s).*attribute tensuradoom:bullet_damage_multiplier 4\\.00.*skill tensuradoom:marksman.*"));
        assertFalse(parts[2].contains("skill tensuradoom:marksman"));
        // Changing to daemon lord removes the factor after one tick.
        assertTrue(parts[3].contains("Gun Devil Factor has been removed"));
        assertFalse(parts[3].contains("gun_devil_factor"));
    }

    @Test
    void gunDevilConfigSwitchesTurnOffTheEvolutionSkillAndTheGrant() throws Exception {
        // Both switches are off, so neither the skill from evolving nor a grant to a subordinate
        // happens.
        config("[gun_devil_factor]\nevolution_skill_grant = false\ngrant_to_subordinates = false\n");
        String out = Console.run(game, "/tensura edit Dev forceevo tensuradoom:gun_devil", "login Sub", "as Sub tp 0.5 64 3",
                "name Sub Sub", "press gun_devil_factor", "as Sub status");
        assertTrue(out.contains("[feedback] Dev is now tensuradoom:gun_devil"), out);
        // No gain message appears from the forced evolution or from the press on Sub.
        assertFalse(out.contains("You gained the skill"));
    }

    /**
     * Four attempts, each after more requirements are met: first nothing, then 20M magicule, then
     * the daemon lord race with both skills learned and traveler mastered, and finally commander
     * mastered as well.
     */
    private static final String[] HELL_DIVER_REQUIREMENTS = {"acquire hell_diver", "set magicule 20000000", "acquire hell_diver",
            "race tensura:daemon_lord", "set magicule 20000000", "learn tensura:traveler", "learn tensura:commander",
            "master tensura:traveler", "acquire hell_diver", "master tensura:commander", "acquire hell_diver"};

    @Test
    void hellDiverNeedsEveryRequirementAndTheTrbeyondMod() throws Exception {
        String out = Console.run(game, HELL_DIVER_REQUIREMENTS);
        // Without the trbeyond jar, all four attempts are refused, including the one after every
        // requirement is met.
        assertEquals(4, out.split("cannot acquire hell_diver").length - 1, out);
        assertFalse(out.contains("acquired"));
    }

    @Test
    void hellDiverBuffsSubordinatesAndIsRefusedInTheDungeon() throws Exception {
        trbeyond();
        // Copied into an ArrayList because List.of cannot be changed and lines appends to it.
        List<String> in = new ArrayList<>(List.of(HELL_DIVER_REQUIREMENTS));
        String out = Console.run(game, lines(in, 1, "status", "travel trbeyond:dungeon", "toggle hell_diver", "status",
                "travel minecraft:overworld", "summon minecraft:zombie Bob", "tp 0.5 64 150", "toggle hell_diver", "tick",
                "entities", "/tensuradoom helldiver mainbase create", "tick", "entities").toArray(String[]::new));
        // With the mod present, only the first three attempts are refused.
        assertEquals(3, out.split("cannot acquire hell_diver").length - 1, out);
        assertTrue(out.contains("[world] acquired hell_diver"));
        assertTrue(out.contains("magicule 5000000.0"));
        // Toggling inside trbeyond:dungeon leaves the skill off.
        assertTrue(out.matches("(?s).*in trbeyond:dungeon .*skill tensuradoom:hell_diver toggled false.*"));
        // Bob, 150 blocks from Dev, has no buffs before the mainbase command and has ally_boost
        // and inspiration afterward.
        String[] parts = out.split("> /tensuradoom helldiver mainbase create");
        assertTrue(parts[0].contains("\"Bob\" health 20.0/20.0 owner Dev at"));
        assertTrue(parts[1].contains("\"Bob\" health 20.0/20.0 owner Dev effect tensura:ally_boost effect tensura:inspiration at"));
    }

    @Test
    void femboyFlagSurvivesRespawnRestoresTheSkillAndPressDisconnects() throws Exception {
        String out = Console.run(game, "/tensuradoom femboy set Dev true", "status", "tick", "attack Dev 100000",
                "respawn", "/tensuradoom femboy check Dev", "status", "press true_femboy_factor", "login Eve");
        // Three parts: before the first tick, from that tick to the respawn, and after the
        // respawn.
        String[] parts = out.split("> tick|> respawn");
        // Setting the flag does not add the skill until a tick has passed.
        assertFalse(parts[0].contains("true_femboy_factor"), out);
        assertTrue(parts[2].contains("Dev is a Femboy."));
        assertTrue(parts[2].contains("skill tensuradoom:true_femboy_factor"));
        assertTrue(out.contains("[disconnect Dev] You do not wield enough power to use even 0.00001% of the true femboy factor"));
        // The press disconnects Dev, so Eve's join message never reaches him.
        assertFalse(out.contains("[chat to Dev] Eve joined the game"));
    }

    @Test
    void mobFarmCapturesAWeakenedCreatureAndFarmsItIntoStorage() throws Exception {
        // A hit of 15 leaves the zombie at 5 of its 20 health, which is low enough for Mob Farm to
        // capture it.
        List<String> in = new ArrayList<>(List.of("learn mob_farm", "summon minecraft:zombie Z", "attack Z 15", "press mob_farm",
                "entities", "tick 5", "/tensuradoom mobfarm Dev list"));
        // Twenty rounds of setting the timer to 1 and ticking give twenty farm kills.
        lines(in, 20, "/tensuradoom mobfarm Dev set minecraft_zombie 1", "tick");
        String out = Console.run(game, lines(in, 1, "status", "/tensuradoom mobfarm Dev list", "entities").toArray(String[]::new));
        assertTrue(out.contains("Captured mob: minecraft:zombie (total: 1)"), out);
        // The text between the first entities command and the next echo has no zombie, so the
        // capture removed it from the world.
        assertFalse(out.split("> entities")[1].split(">")[0].contains("zombie"));
        // Dev plays in survival: the farmed zombies really die by his hits, high above him
        assertTrue(out.split("> entities")[2].matches("(?s).*minecraft:zombie \"entity.minecraft.zombie\" health 0\\.0/20\\.0 at 0\\.5 1\\d{7}\\.\\d 0\\.5\n.*"));
        // After tick 5 the timer reads 144000 − 5 = 143995.
        assertTrue(out.contains("minecraft:zombie | Count: 1 | Timer: 143995 / 144000"));
        // 20 kills of 5 experience each; rotten flesh (0-2 a kill) fills the storage from slot 1.
        assertTrue(out.contains("[status] experience level 7 total 100"));
        assertTrue(out.contains("[status] storage tensuradoom:mob_farm slot 1 minecraft:rotten_flesh x"));
        // After each simulated kill, the timer resets to its full 144000 ticks, which is 7200
        // seconds at 20 ticks a second.
        assertTrue(out.contains("minecraft:zombie | Count: 1 | Timer: 144000 / 144000 ticks (7200/7200 sec)"));
    }

    @Test
    void mobFarmRefusesBlacklistedAndHealthyCreaturesAndPaysTheBonusPastTheCap() throws Exception {
        // The blacklist makes the charybdis refusal the first output checked.
        config("[mob_farm_skill]\nblacklist = [\"tensura:charybdis\"]\n");
        // Hits of 13 and then 2, with 20 ticks between them, give the two health readings; only
        // the second press comes after the health has dropped low enough.
        List<String> in = new ArrayList<>(List.of("learn mob_farm", "summon tensura:charybdis", "press mob_farm",
                "tp 0.5 64 100", "summon minecraft:zombie Z", "attack Z 13", "press mob_farm", "tick 20", "attack Z 2",
                "press mob_farm", "race tensura:devil_lord"));
        // Under devil_lord, 75 full-health zombies are captured with no further low-health
        // refusal, bringing the count to 1 + 75 = 76.
        lines(in, 75, "summon minecraft:zombie", "press mob_farm");
        lines(in, 1, "/tensuradoom mobfarm Dev list", "/tensuradoom mobfarm Dev set minecraft_zombie 1", "tick", "status",
                "summon minecraft:zombie", "press mob_farm", "/tensuradoom mobfarm Dev set minecraft_zombie 1", "tick", "status",
                "/tensuradoom mobfarm Dev list");
        String out = Console.run(game, in.toArray(String[]::new));
        assertTrue(out.contains("This mob cannot be captured by Mob Farm Skill: tensura:charybdis"), out);
        // 7.2 health is above a quarter of 20 even after a hit of 1; 5.3 is only within it after the hit.
        assertTrue(out.contains("health 7.2/20.0") && out.contains("health 5.3/20.0"));
        assertEquals(1, out.split("Must use on a mob with low health").length - 1);
        assertTrue(out.contains("Count: 76 | Timer: 3708 / 3708"));
        assertTrue(out.contains("[status] experience level 0 total 5"));
        // Past the 3600-tick floor each of the 76 extra mobs adds 4%: 5 * 4.04 = 20.
        assertTrue(out.contains("[status] experience level 2 total 25"));
        // The 77th capture brings the timer down to the 3600 floor.
        assertTrue(out.contains("Count: 77 | Timer: 3600 / 3600"));
    }
}
