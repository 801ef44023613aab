/*
 * Runs scripted games through Console.run, each in a new temporary folder, and checks the printed
 * text for the two possession skills, the client rules on the spectator menu and light, and the
 * Visionary gun entity. Commands without "as <name>" are run by Dev, as the "[chat to Dev]"
 * replies show. play adds a guard that fails on any printed error or exception. Results are read
 * back through Console.after by command text and occurrence count, so adding a command with the
 * same text earlier in a script changes which output slice each later assertion reads.
 */
package com.renravia.tensuradoom;

import static com.renravia.tensuradoom.Console.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Godly Being, Informational Being, the granted-skill handlers, the client mixins and the Visionary gun
 * entity, played from the 001 start's console. */
class PossessionTest {
    /**
     * Gold (§6) prefix that Godly Being puts on its normal replies to Dev; refusals use §c, so
     * those assertions spell out the whole line.
     */
    private static final String GOLD = "[chat to Dev] §6Godly Being: ";
    /** Dev possesses Eve, his named subordinate, granting her Godly Being; Eve then toggles it and possesses
     * her own Zed for 7 ticks, which earns 2 mastery points on the granted skill. */
    private static final String[] EVE_EARNS_ON_GRANT = {"login Eve", "name Eve Eve", "learn godly_being",
            "toggle godly_being", "camera Eve", "tick", "as Eve summon minecraft:zombie Zed", "as Eve toggle godly_being",
            "as Eve camera Zed", "tick 7", "as Eve toggle godly_being", "status"};

    /**
     * JUnit makes a new empty directory for each test, so saves and config from one test never
     * reach another.
     */
    @TempDir
    Path game;

    /**
     * The whole output becomes the failure message, so a failing run shows the full transcript.
     */
    private String play(String... lines) throws Exception {
        String out = Console.run(game, lines);
        assertFalse(out.contains("[error]") || out.contains("Exception"), out);
        return out;
    }

    /**
     * Builds a new array with rest after first and leaves first unchanged, so EVE_EARNS_ON_GRANT
     * can be shared by two tests.
     */
    private static String[] concat(String[] first, String... rest) {
        return Stream.concat(Stream.of(first), Stream.of(rest)).toArray(String[]::new);
    }

    @Test
    void godlyBeingPossessesOnlyPermanentlyOwnedCreatures() throws Exception {
        // Dev summons Bob, so Bob is his; Eve summons Zed, so Zed is hers. Dev's camera tries Zed
        // first and then Bob, and then the second half makes Eve a named subordinate with skills
        // of her own.
        String out = play("login Eve", "set magicule 10000", "learn godly_being", "learn tensura:traveler",
                "summon minecraft:zombie Bob", "as Eve summon minecraft:zombie Zed", "toggle godly_being", "status",
                "camera Zed", "tick 3", "camera Bob", "tick", "entities", "status", "tick 6", "status", "toggle godly_being",
                "status", "name Eve Eve", "as Eve learn tensura:commander", "as Eve learn thumper", "as Eve learn tensura:farsight",
                "as Eve set magicule 2000000", "toggle godly_being", "camera Eve", "tick", "as Eve learn tensura:sniper", "tick",
                "master godly_being", "tick", "status", "master godly_being", "tick", "camera Bob", "tick", "status", "as Eve status");
        assertEquals(GOLD + "Entered divine spectator mode\n", after(out, "toggle godly_being", 1));
        assertTrue(after(out, "status", 1).contains(" mode spectator\n"));
        // The three ticks on Zed print one refusal only, because the camera goes back to Dev after
        // the first refusal.
        assertEquals("[chat to Dev] §cGodly Being: Can only possess your permanently owned entities\n", after(out, "tick 3", 1),
                "refused once: the camera went back to Dev");
        assertEquals(GOLD + "You are now possessing Bob\n" + GOLD + "Granted skills to possessed entity - 2 Unique\n",
                after(out, "tick", 1));
        // Bob, while possessed, keeps Dev as owner and carries the two effects, and Zed stays
        // Eve's.
        assertTrue(after(out, "entities", 1).contains("\"Bob\" health 20.0/20.0 owner Dev effect tensura:ally_boost effect tensura:inspiration"));
        assertTrue(after(out, "entities", 1).contains("\"Zed\" health 20.0/20.0 owner Eve at"));
        // The second status follows one possessed tick and the third follows six more. Magicule
        // goes 10000 to 9900 to 9300, which is 100 a tick. Because the two snapshots are joined,
        // each contains check passes whichever snapshot holds the value.
        String status = after(out, "status", 2) + after(out, "status", 3);
        assertTrue(status.contains("magicule 9900.0") && status.contains("godly_being toggled true mastery 1 "), status);
        assertTrue(status.contains("magicule 9300.0") && status.contains("godly_being toggled true mastery 2 "), "drain and mastery");
        assertEquals(GOLD + "Returned to mortal form\n" + GOLD + "Revoked 2 skills from possessed entity\n", after(out, "toggle godly_being", 2));
        assertTrue(after(out, "status", 4).contains(" mode survival\n"));
        // Eve's skills are scanned on possession: those she had are not taken, her unique ones wait for mastery,
        // a newly learned extra one is taken.
        assertFalse(after(out, "tick", 2).contains("Permanently gained"));
        // The sniper skill, learned only after the possession began, is the one that is taken.
        assertTrue(after(out, "tick", 3).startsWith(GOLD + "Permanently gained skill from possessed entity: "));
        assertTrue(after(out, "tick", 4).startsWith(GOLD + "Mastered! Copied unique skill: "));
        // The status taken right after the first mastery copy shows mastery back at 0.
        assertTrue(after(out, "status", 5).contains("godly_being toggled true mastery 0 "), "mastery starts a new cycle");
        assertTrue(after(out, "tick", 5).startsWith(GOLD + "Mastered! Copied unique skill: "), "and copies again at its end");
        // After two mastery copies, Dev has sniper, commander and thumper, but not farsight, which
        // Eve had learned before the possession.
        status = after(out, "status", 6);
        assertTrue(status.contains("skill tensura:sniper ") && status.contains("skill tensura:commander toggled false mastery 0 ")
                && status.contains("skill tensuradoom:thumper ") && !status.contains("tensura:farsight"), status);
        assertFalse(after(out, "as Eve status", 1).contains("godly_being"), "Eve's grants go when the camera moves on to Bob");
        assertTrue(after(out, "as Eve status", 1).contains("magicule 2000000.0"), "her reserve above the refill's limit stays");
    }

    @Test
    void informationalBeingPossessesOnlyItsOwnOwnerAndRegeneratesThem() throws Exception {
        // Dev names Ann, then Ann's camera goes to Bob, who is not her owner, and then to Dev, who
        // is.
        String out = play("login Ann", "summon minecraft:zombie Bob", "name Ann Ann", "as Ann set magicule 5000000",
                "learn tensura:farsight", "learn tensura:traveler", "learn tensura:commander",
                "as Ann learn informational_being", "as Ann toggle informational_being", "as Ann camera Bob", "tick",
                "as Ann camera Dev", "tick 2", "status", "as Ann status", "as Ann master informational_being", "tick",
                "as Ann master informational_being", "tick", "as Ann toggle informational_being", "as Ann status");
        assertEquals("[chat to Ann] §6Informational Being: Entered spectator mode\n", after(out, "as Ann toggle informational_being", 1));
        assertEquals("[chat to Ann] §cInformational Being: Can only possess the person who owns you\n", after(out, "tick", 1));
        assertTrue(after(out, "tick 2", 1).contains("[chat to Dev] §6Informational Being: Ann is now possessing you\n"));
        // Dev's magicule and aura read 100 after the two possessed ticks, which is 2 × 50.
        assertTrue(after(out, "status", 1).contains("magicule 100.0 aura 100.0"), "50 a tick from Ann's 5,000,000 EP");
        assertTrue(after(out, "as Ann status", 1).contains("magicule 5000000.0"), "no drain");
        assertFalse(after(out, "as Ann status", 1).contains("tensura:farsight"), "Dev's skills from before are not taken");
        // Splitting on the message gives one more piece than the number of times it appears, so
        // two mastery copies give 2.
        assertEquals(2, out.split("Informational Being: Mastered! Copied unique skill: ").length - 1, "a copy each time it is mastered");
        assertTrue(after(out, "as Ann toggle informational_being", 2).contains("Exited spectator mode"));
        assertTrue(after(out, "as Ann status", 2).contains(" mode survival\n"));
    }

    @Test
    void grantedSkillsAreForgottenOnLoginAndDeathWithTheirMasteryReturned() throws Exception {
        // Eve logs out and back in, then Dev possesses her again and she earns mastery again
        // before she dies, so each way of losing the grant can be checked.
        String out = play(concat(EVE_EARNS_ON_GRANT, "logout Eve", "tick", "login Eve", "status", "as Eve status", "camera Eve",
                "tick", "as Eve toggle godly_being", "as Eve camera Zed", "tick 7", "as Eve toggle godly_being", "status",
                "attack Eve 100", "status"));
        assertTrue(after(out, "status", 1).contains("godly_being toggled true mastery 2 "), out);
        assertTrue(after(out, "login Eve", 2).endsWith("[chat to Eve] §6Revoked 1 granted skills (rejoined server)\n"));
        // Dev's mastery goes from 2 to 4 once Eve rejoins, which is his 2 plus the 2 Eve earned.
        assertTrue(after(out, "status", 2).contains("godly_being toggled true mastery 4 "), "Eve's 2 points went to Dev");
        assertFalse(after(out, "as Eve status", 1).contains("skill "), "Eve kept no granted skill");
        // Eve's second 7 ticks on Zed bring Dev to 5, and her death adds her 2 points, making 7.
        assertTrue(after(out, "status", 3).contains("godly_being toggled true mastery 5 "));
        assertTrue(after(out, "attack Eve 100", 1).startsWith("[chat to Eve] §6Revoked 1 granted skills (player died)\n"));
        assertTrue(after(out, "status", 4).contains("godly_being toggled true mastery 7 "), "Eve's 2 points went to Dev");
    }

    @Test
    void masteryIsNotReturnedToAnOfflinePossessor() throws Exception {
        // Dev is logged out at the moment Ann kills Eve, so no points can be returned to him.
        String out = play(concat(EVE_EARNS_ON_GRANT, "login Ann", "logout Dev", "as Ann attack Eve 100", "login Dev", "status"));
        assertTrue(after(out, "as Ann attack Eve 100", 1).startsWith("[chat to Eve] §6Revoked 1 granted skills (player died)\n"));
        // Both statuses read 2, before and after Dev logs back in.
        assertTrue(after(out, "status", 1).contains("godly_being toggled true mastery 2 "), out);
        assertTrue(after(out, "status", 2).contains("godly_being toggled true mastery 2 "), "nothing came back");
    }

    @Test
    void clientBlocksSpectatorMenuAndLightsOnlyWhileAPossessionSkillIsToggled() throws Exception {
        // Dev, in spectator mode without a skill toggled, uses the spectator menu four times
        // before Godly Being is toggled. R is held down before the toggle and released after it.
        String out = play("login Eve", "as Eve tp 5 64 5", "learn godly_being", "/gamemode spectator", "spectate 0", "spectate 0",
                "spectate 0", "spectate 0", "status", "key r down", "tick", "toggle godly_being", "spectate 0",
                "tick", "key r up", "tick");
        // The second menu press teleports Dev to Eve, and the status that follows shows him at
        // Eve's position, 5 64 5.
        assertEquals("[spectator menu] Teleport to Player: Eve\n", after(out, "spectate 0", 2));
        assertTrue(after(out, "status", 1).contains("Dev health 20.0/20.0 at 5.0 64.0 5.0 "), "teleported to Eve");
        // Holding R with no possession skill toggled prints nothing on the tick.
        assertEquals("", after(out, "tick", 1), "R alone does nothing");
        assertEquals("[actionbar to Dev] §cSpectator menu is disabled while using possession skills\n", after(out, "spectate 0", 5));
        // Once Godly Being is toggled and R is still held, a single tick prints one light recheck;
        // after R is released, the next tick prints nothing.
        assertEquals("[light] the client rechecks the light at 289 places\n", after(out, "tick", 2));
        assertEquals("", after(out, "tick", 3));
    }

    @Test
    void visionaryGunIsSummonedRenderedAndExpires() throws Exception {
        // The 3 passed to render is the same number that the summon line prints for the gun.
        String out = play("summon tensuradoom:visionary_gun", "render 3", "tick 400", "entities", "tick", "entities");
        assertTrue(after(out, "summon tensuradoom:visionary_gun", 1).startsWith("[world] summoned 3 tensuradoom:visionary_gun "), out);
        assertEquals("[render] tensuradoom:geo/m4a1.geo.json texture tensuradoom:textures/entity/m4a1.png animations "
                + "tensuradoom:animations/m4a1.animation.json [floating_controller: animation.m4a1.floating (LOOP)] at 0.5 64.0 2.5\n",
                after(out, "render 3", 1));
        assertTrue(after(out, "entities", 1).contains("tensuradoom:visionary_gun"));
        // The gun is still listed after 400 ticks and gone after one more, because no target was
        // ever set.
        assertFalse(after(out, "entities", 2).contains("tensuradoom:visionary_gun"), "gone after 400 ticks without a target");
    }
}
