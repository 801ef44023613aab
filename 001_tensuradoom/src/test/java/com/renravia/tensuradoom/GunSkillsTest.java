/*
 * Plays the gun skills from the console and checks the shots' effects on health, magicule, EP,
 * multipliers and skills. play runs the lines and fails on any error or exception printed, so
 * every test also proves that all of its lines ran. inOrder then checks fragments in sequence,
 * each searched only after the end of the previous match, so repeated text such as Bob's health
 * line is matched at successive points. Comments in the tests trace the damage arithmetic behind
 * the expected values.
 */
package com.renravia.tensuradoom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The gun skills and their damage handlers, played from the 001 start's console. Dev shoots Bob, who
 * stands where Dev stands (so every bullet hits him) and has a Daemon Lord's 500 health. */
class GunSkillsTest {
    /**
     * A give command for a tacz gun: the %s is the gun id and the %d is the rounds loaded, with
     * one more round already in the barrel.
     */
    private static final String GUN = "give tacz:modern_kinetic_gun{GunId:\"tacz:%s\",GunCurrentAmmoCount:%d,HasBulletInBarrel:1b}";
    /**
     * Logs Bob in and makes him a daemon lord, which gives him the 500 health the class notes.
     */
    private static final String[] BOB_500 = {"login Bob", "/tensura edit Bob race tensura:daemon_lord"};
    /**
     * The start of Bob's line in the entities listing; appending a value such as "410.0/500.0"
     * checks his health at that point.
     */
    private static final String BOB = "[entity] 3 minecraft:player \"Bob\" health ";

    @TempDir
    Path game;

    /** The parts must appear in the output in this order. */
    private static void inOrder(String out, String... parts) {
        // Holds the end of the last match; each search begins there, so a part printed earlier
        // than the one before it fails.
        int at = 0;
        for (String part : parts) {
            int found = out.indexOf(part, at);
            // The message gives the position the search began from, so a failure shows which
            // earlier part was matched last.
            assertTrue(found >= 0, "missing after " + at + ": " + part);
            at = found + part.length();
        }
    }

    private String play(String... lines) throws Exception {
        String out = Console.run(game, lines);
        // CommandsTest calls Console.run directly instead because it expects errors; here any
        // "[error]" or "Exception" in the output fails the test.
        assertFalse(out.contains("[error]") || out.contains("Exception"), out);
        return out;
    }

    /**
     * A held gun and exactly 1,000,000 EP are both needed to teach Bullet Manipulation: 1,000,000
     * EP without a gun and 999,999 with one both leave the multiplier at 1.00. Each press costs
     * 100000 magicule, so 250000 allows two shots, and the third press reports lack_magicule with
     * 50000 left. A press during the cooldown does nothing. The 98 presses in the loop take
     * mastery from 2 to 100. Bullet Domination needs 10,000,000 EP, and 9,999,999 does not teach
     * it.
     */
    @Test
    void bulletManipulationAndDominationAreLearnedPressedAndToggled() throws Exception {
        List<String> lines = new ArrayList<>(List.of(BOB_500[0], BOB_500[1], "set ep 1000000", "tick 20", "status",
                "set ep 999999", GUN.formatted("m4a1", 1), "tick 20", "status",
                "set ep 1000000", "tick 20", "set magicule 250000", "toggle bullet_manipulation",
                "press bullet_manipulation", "status", "press bullet_manipulation", "tick", "entities", "tick 3",
                "press bullet_manipulation", "tick 4", "press bullet_manipulation", "status", "set magicule 100000000"));
        // Each press is followed by four ticks, so the cooldown of 4 has ended before the next
        // press.
        for (int i = 0; i < 98; i++) Collections.addAll(lines, "press bullet_manipulation", "tick 4");
        Collections.addAll(lines, "set ep 9999999", "tick 20", "status", "set ep 10000000", "tick 20",
                "toggle bullet_domination", "press bullet_domination", "press bullet_domination", "status");
        String out = play(lines.toArray(String[]::new));
        inOrder(out, "multiplier 1.00\n> set ep 999999", "multiplier 1.00\n[status] item main_hand",
                // 1M EP with a gun held teaches it; press: 100000 magicule, cooldown 4, an m95 shot x3, +1 mastery
                "> press bullet_manipulation\n[sound] tensuradoom:m95_shoot", "magicule 150000.0", "multiplier 3.00",
                "skill tensuradoom:bullet_manipulation toggled true mastery 1 cooldown 4",
                "> press bullet_manipulation\n> tick\n", BOB + "410.0/500.0", // on cooldown: nothing
                "> press bullet_manipulation\n[sound]", "> press bullet_manipulation\n[actionbar to Dev] tensura.skill.lack_magicule",
                "magicule 50000.0", "bullet_manipulation toggled true mastery 2 cooldown 0",
                // mastered at 100, but Domination needs 10M EP
                "> status", "bullet_manipulation toggled true mastery 100 cooldown 0 mode 1\n[status] item",
                "magicule 90160000.0", "multiplier 15.00", "bullet_domination toggled true mastery 2 cooldown 0");
    }

    @Test
    void fiftyCalBypassesResistanceWhichNullificationOverrides() throws Exception {
        String shot = "shoot\ntick\nentities";
        // The same m95 shot is repeated: with no defence, then with resistance on, then with
        // nullification as well, then with Fifty Cal on.
        String out = play(BOB_500[0], BOB_500[1], GUN.formatted("m95", 9), shot, "as Bob learn bullet_attack_resistance",
                "as Bob toggle bullet_attack_resistance", shot, "as Bob learn bullet_attack_nullification",
                "as Bob toggle bullet_attack_nullification", shot, "learn fifty_cal_sniper", "toggle fifty_cal_sniper",
                shot, "status", "toggle fifty_cal_sniper", "learn marksman", "toggle marksman", "toggle fifty_cal_sniper",
                "toggle marksman", "status");
        // Bob's health traces each shot: a plain 30 brings him to 470, resistance halves it to 15
        // (455), nullification leaves 1.5 (453.5), and Fifty Cal's x9 lands the full 270 (183.5).
        inOrder(out, BOB + "470.0", BOB + "455.0", BOB + "453.5",
                "learned fifty_cal_sniper", BOB + "183.5", "multiplier 9.00",
                "skill tensuradoom:bullet_attack_nullification toggled false",
                // Marksman's own modifier comes and goes without touching Fifty Cal's
                "multiplier 9.00\n");
    }

    @Test
    void fiftyCalPressGivesTheM95AndBulletHitsTeachResistance() throws Exception {
        // Dev is made a devil lord, learns Fifty Cal and presses it to get the m95, then Bob fires
        // 17 m870 shots at him.
        List<String> lines = new ArrayList<>(List.of("login Bob", "/tensura edit Dev race tensura:devil_lord", "set magicule 500000",
                "learn fifty_cal_sniper", "press fifty_cal_sniper", "status", "as Bob " + GUN.formatted("m870", 30)));
        for (int i = 0; i < 17; i++) Collections.addAll(lines, "as Bob shoot", "tick");
        lines.add("status");
        String out = play(lines.toArray(String[]::new));
        inOrder(out, "item main_hand tacz:modern_kinetic_gun x1 {GunCurrentAmmoCount:498,GunFireMode:\"SEMI\",GunId:\"tacz:m95\"",
                "[chat to Dev] You have learned Bullet Attack Resistance!", "skill tensuradoom:bullet_attack_resistance");
        // The first and last index of the message are the same, so it was printed only once,
        // however many bullets hit after the skill was learned.
        assertEquals(out.indexOf("You have learned Bullet"), out.lastIndexOf("You have learned Bullet"));
    }

    @Test
    void fiftyCalHoldersBulletsIgnoreArmour() throws Exception {
        // The same m4a1 shot is fired at a zombie before and after Dev learns Fifty Cal.
        String out = play("summon minecraft:zombie", GUN.formatted("m4a1", 5), "shoot", "tick", "entities",
                "learn fifty_cal_sniper", "shoot", "tick", "entities");
        // a zombie's 2 armour takes 0.096 of 6, but not once the shooter has the skill
        inOrder(out, "zombie\" health 14.1/20.0", "learned fifty_cal_sniper", "zombie\" health 8.1/20.0");
    }

    @Test
    void marksmenKillTargetsUnderTheirEpShare() throws Exception {
        // Marksman kills a target whose EP is under a tenth of the shooter's: a 200 EP zombie
        // survives at 2000 (200 is not under 200) and dies at 2001 (200 < 200.1). Optimized
        // Marksman uses a quarter instead: it does not kill at 800 (200 is not under 200) and
        // kills at 801 (200 < 200.25).
        String out = play("learn marksman", "toggle marksman", GUN.formatted("m4a1", 9), "status", "set ep 2000",
                "summon minecraft:zombie", "shoot", "tick", "entities", "set ep 2001", "shoot", "tick", "entities",
                "toggle marksman", "learn optimized_marksman", "toggle optimized_marksman", "set ep 800",
                "summon minecraft:zombie", "shoot", "tick", "entities", "set ep 801", "shoot", "tick", "entities",
                "toggle marksman", "login Bob", "as Bob attack Dev 100", "respawn", "status", "as Bob learn marksman",
                "as Bob toggle marksman", "logout Bob", "login Bob", "as Bob status");
        // a zombie has 200 EP; attack damage 1 makes Marksman's multiplier 1.05 (armour 2 takes a little)
        inOrder(out, "multiplier 1.05", "zombie\" health 13.8/20.0", "> set ep 2001", "zombie\" health 0.0/20.0",
                "> set ep 800", "zombie\" health 14.1/20.0", "> set ep 801");
        // This cuts the output from the last entities echo to the toggle after it.
        String last = out.substring(out.lastIndexOf("> entities"), out.indexOf("> toggle marksman", out.lastIndexOf("> entities")));
        // The split count minus one is the number of matches; both zombies summoned in the
        // optimized half should be dead.
        assertEquals(2, last.split("zombie\" health 0.0/20.0").length - 1, last);
        // on respawn and login MarksmanHandler adds a tenth of the attack damage (1) to the multiplier
        inOrder(out, "> respawn", "multiplier 1.10", "skill tensuradoom:marksman toggled true",
                "> login Bob", "multiplier 1.16"); // (1 + 0.1) x Marksman's own 1.05, kept with Bob's data

    }

    @Test
    void leviathanDrainsMagiculeAndThumperImprisons() throws Exception {
        // Dev fires the Leviathan's AA-12 at Bob. Bob then learns Thumper and fires back at Dev,
        // and the last 60 ticks run out Dev's imprisonment.
        String out = play(BOB_500[0], BOB_500[1], "/tensura edit Dev race tensura:daemon_lord", "as Bob set magicule 10000",
                "set magicule 1000000", "learn leviathan_shotgun", "toggle leviathan_shotgun", "press leviathan_shotgun", "status",
                "shoot", "tick", "as Bob status", "as Bob learn thumper", "as Bob toggle thumper",
                "as Bob press thumper", "as Bob shoot", "tick", "status", "tick 60", "status");
        // Each pellet drains 2% of the original 10000 rather than of what is left: 8 x 200 = 1600,
        // leaving 8400 instead of about 8508.
        inOrder(out, "item main_hand tacz:modern_kinetic_gun x1 {AttachmentEXTENDED_MAG:", "GunId:\"tacz:aa12\"",
                // eight pellets, each draining 2% of Bob's 10000 and dealing 3
                "[status] Bob health 476.0/500.0", "magicule 8400.0",
                "[status] Dev health 452.0/500.0", "effect tensura:infinite_imprisonment", "> tick 60\n> status");
        // Nothing after the 60 ticks lists an effect, so the imprisonment has ended.
        assertFalse(out.substring(out.lastIndexOf("> tick 60")).contains("effect "));
    }

    @Test
    void predationRifleStealsTheVictimsLesserSkills() throws Exception {
        // Bob learns one Tensura skill and two mod skills, and one Predation Rifle shot kills him.
        String out = play("login Bob", "as Bob learn tensura:sniper", "as Bob learn bullet_attack_resistance", "as Bob learn marksman",
                "learn predation_rifle", "toggle predation_rifle", "press predation_rifle", "shoot", "tick", "status");
        inOrder(out, "[chat to Dev] Predation Rifle stole 2 skills: Sniper, Bullet Attack Resistance", "Bob was slain by Dev",
                "skill tensura:sniper", "skill tensuradoom:bullet_attack_resistance",
                "item main_hand tacz:modern_kinetic_gun x1 {GunCurrentAmmoCount:2998");
        // Marksman was not stolen, and Dev does not have it afterwards.
        assertFalse(out.contains("skill tensuradoom:marksman"));
    }

    @Test
    void visionaryCreatesTheM4a1AndFiresVolleysWhileHeld() throws Exception {
        // Visionary is set to Create Gun mode, and a press creates the m4a1. The mode is then
        // switched back to firing, and holding the skill shoots the zombie.
        String out = play("set magicule 2500", "learn visionary", "toggle visionary", "mode visionary", "press visionary",
                "status", "mode visionary", "summon minecraft:zombie", "hold visionary 4", "release visionary", "entities");
        // Holding for 4 ticks plays five shot sounds in a row, enough to kill the zombie.
        inOrder(out, "Mode: Create Gun",
                "item main_hand tacz:modern_kinetic_gun x1 {GunCurrentAmmoCount:3000,GunFireMode:\"AUTO\",GunId:\"tacz:m4a1\"",
                "> hold visionary 4\n" + "[sound] tensuradoom:m4a1_shoot at 0.5 64.0 0.5\n".repeat(5),
                "zombie\" health 0.0/20.0");
    }

    @Test
    void holyHandgunDealsHolyDamageAndItsBoostEnds() throws Exception {
        // The holy handgun is checked against an unnamed Bob, a named Bob, a Bob hit with the
        // released charge, and a Bob who holds the skill himself. The status lines around the last
        // ticks show when the boost runs out.
        String out = play(BOB_500[0], BOB_500[1], "set magicule 100000", "learn holy_handgun", "press holy_handgun", "status",
                "toggle holy_handgun", "shoot", "tick", "entities", "name Bob Servant", "shoot", "tick", "entities",
                "mode holy_handgun", "hold holy_handgun 100", "release holy_handgun", "status", "shoot", "tick", "entities",
                "tick 98", "status", "tick",
                "status", "as Bob learn holy_handgun", "/tensura edit Bob slot 0 tensuradoom:holy_handgun",
                "toggle holy_handgun", "shoot", "tick", "entities");
        // 12 x3, then x6 once Bob is a named majin, then x1.75 more with the released boost
        inOrder(out, "GunId:\"tacz:deagle_golden\"", BOB + "464.0/500.0", BOB + "392.0/500.0",
                "Smiteful Condensation charging... Hold to continue!", "Current boost: x0.45", "Damage boost: x0.75",
                "multiplier 1.75", "holy_handgun toggled true mastery 0 cooldown 30 mode 2", BOB + "266.0/500.0",
                "> tick 98\n> status", "multiplier 1.75",
                "> tick\n[chat to Dev] Smiteful Condensation boost expired!", "multiplier 1.00",
                BOB + "262.0/500.0"); // a plain 12 cut to a third for the holder with it slotted
    }

    @Test
    void wormholeShotWarpsTheVictimForMagiculeUnlessRefused() throws Exception {
        // Dev learns Wormhole Shot, places a waypoint with the skill and sets a deagle. Bob is
        // shot while Carl's Thumper holds him, then when Dev is short of magicule, then when Dev
        // can pay. Carl then imprisons Dev so the skill is blocked. Last, Bob is shot in the
        // nether.
        String out = play(BOB_500[0], BOB_500[1], "/tensura edit Dev race tensura:daemon_lord", "set magicule 2100000",
                "learn wormhole_shot", "status", "press wormhole_shot", "mode wormhole_shot", "press wormhole_shot",
                "toggle wormhole_shot", "as Bob tp 0.5 64 5", "login Carl", "as Carl learn thumper", "as Carl toggle thumper",
                "as Carl press thumper", "as Carl tp 0.5 64 3", "as Carl shoot", "tick", "as Carl tp 20 64 0",
                "shoot", "tick", "entities", "status", "tick 60", "set magicule 900", "shoot", "tick", "entities",
                "set magicule 100000", "shoot", "tick", "entities", "status", "as Carl tp 0.5 64 -3", "as Carl shoot", "tick",
                "press wormhole_shot", "status", "as Bob tp 0.5 64 5", "travel minecraft:the_nether",
                "as Bob travel minecraft:the_nether", "shoot", "tick", "as Bob status");
        inOrder(out, "magicule 100000.0", "Mode: Waypoint",
                "> press wormhole_shot\n[sound] minecraft:entity.enderman.teleport",
                // imprisoned: no warp, nothing paid
                BOB + "443.0/500.0 effect tensura:infinite_imprisonment at 0.5 64.0 5.0", "magicule 100000.0",
                "GunId:\"tacz:deagle\"",
                // out of magicule: no warp
                BOB + "434.0/500.0 at 0.5 64.0 5.0",
                // 5 magicule per block to the waypoint 200 blocks ahead
                BOB + "425.0/500.0 at 0.5 65.5 199.5", "magicule 99027.5",
                "> press wormhole_shot\n[chat to Dev] tensura.skill.spatial_blockade", "effect tensura:infinite_imprisonment",
                // from the nether, back to the waypoint's level
                "[status] Bob health 416.0/500.0 at 0.5 65.5 199.5 in minecraft:overworld");
    }

    @Test
    void dimensionalBulletHitsTheTargetOnTheLineInstead() throws Exception {
        // Bob stands 5 blocks ahead for the first shot and 5 blocks behind for the second.
        String out = play(BOB_500[0], BOB_500[1], "learn dimensional_bullet", "toggle dimensional_bullet", GUN.formatted("m4a1", 5),
                "as Bob tp 0.5 64 5", "shoot", "tick", "entities", "as Bob tp 0.5 64 -5", "shoot", "entities");
        // severance lowers Bob's maximum to 450; then 20 and the 10 follow-up; no bullet is left
        inOrder(out, "[sound] minecraft:entity.arrow.hit_player at 0.5 64.0 5.0\n[sound] tacz:m4a1_shoot",
                BOB + "440.0/450.0 effect tensura:severance_blade at 0.5 64.0 5.0\n>",
                "> shoot\n[sound] tacz:m4a1_shoot", "tacz:bullet");
    }

    @Test
    void magicBulletsSpreadAsWideAsTheirAngle() throws Exception {
        List<String> lines = new ArrayList<>(List.of("learn bullet_manipulation", "set magicule 100000000"));
        for (int i = 0; i < 8; i++) Collections.addAll(lines, "press bullet_manipulation", "tick 4");
        lines.add("entities");
        // Each bullet's x and z are captured from the final listing.
        Matcher bullet = Pattern.compile("tacz:bullet \"entity.tacz.bullet\" at (\\S+) \\S+ (\\S+)").matcher(play(lines.toArray(String[]::new)));
        double widest = 0;
        while (bullet.find()) widest = Math.max(widest, Math.abs(Double.parseDouble(bullet.group(1)) - 0.5) / (Double.parseDouble(bullet.group(2)) - 0.5));
        // a 5 degree spread: eight shots all within a third of a degree of the aim would not be one
        assertTrue(widest > 0.006, "widest sideways stray " + widest);
    }

    @Test
    void slottedTensuraSkillsAndTheMultiplierScaleBulletDamage() throws Exception {
        // Three Tensura skills are placed in Dev's three slots before the m4a1 shot.
        String out = play(BOB_500[0], BOB_500[1], "learn tensura:sniper", "learn tensura:farsight", "learn tensura:traveler",
                "/tensura edit Dev slot 0 tensura:sniper", "/tensura edit Dev slot 1 tensura:farsight",
                "/tensura edit Dev slot 2 tensura:traveler", "status", GUN.formatted("m4a1", 5), "shoot", "tick", "entities");
        inOrder(out, "multiplier 2.00", BOB + "488.0/500.0"); // 6 x2
    }
}
