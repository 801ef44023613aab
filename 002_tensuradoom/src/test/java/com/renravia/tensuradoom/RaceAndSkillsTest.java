/*
 * Plays the race and skill behaviour from scripted console sessions. Each session runs in its own
 * temporary game folder, which is sometimes seeded first with a config TOML or a small mods jar.
 * Most assertions use after() to split the transcript into the outputs following each repeated
 * line, such as status, entities or a press, and pick one by its index in the order those lines
 * were given. Random outcomes, such as a granted skill or a loot count, are checked with regexes.
 * Some tests capture a chosen value and check it again later in the same session.
 */
package com.renravia.tensuradoom;

import static com.renravia.tensuradoom.Console.after;
import static com.renravia.tensuradoom.Console.has;
import static com.renravia.tensuradoom.Console.matches;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 002's Gun Devil race and its skills, Haki, Anti-Flight, Arms Dealer and Mob Farm, played from the start's console. */
class RaceAndSkillsTest {
    @TempDir
    Path game;

    /**
     * Replaces the whole common config file, and it must run before Console.run for the game to
     * use it.
     */
    private void config(String toml) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/tensuradoom-common.toml"), toml);
    }

    @Test
    void devilLordEvolvesIntoAGunDevilThatKeepsItsFlight() throws Exception {
        // With 55,000,000 EP and 499 essences the progress reads 99.98% and the first evolve is
        // refused. One more essence makes 500, and the second evolve succeeds, which fits 90 + 10
        // × 499/500 = 99.98 with the EP share full. Health 5 before evolving and 20.0/20.0
        // afterwards show the healing reward.
        String out = Console.run(game, "race tensura:devil_lord", "status", "set ep 55000000", "give tensura:daemon_essence 499",
                "status", "evolve tensuradoom:gun_devil", "give tensura:daemon_essence 1", "set ep 55000000", "set health 5",
                "evolve tensuradoom:gun_devil", "status", "attack Dev 100000", "respawn", "status", "tick", "status");
        List<String> status = after(out, "status");
        // The mixin offers Gun Devil; its progress weighs EP (90%) and daemon essence (10%).
        has(status.get(0), "race tensura:devil_lord\n[status] evolution tensuradoom:gun_devil ", "[status] may fly");
        has(status.get(1), "[status] evolution tensuradoom:gun_devil 99.98%");
        has(after(out, "evolve tensuradoom:gun_devil").get(0), "[world] Dev cannot evolve into tensuradoom:gun_devil");
        // The alternation accepts whichever of the six skills is granted, and the evolution line
        // must follow it directly.
        matches(after(out, "evolve tensuradoom:gun_devil").get(1), "^\\[chat to Dev] You gained the skill: (Fifty Cal Sniper|"
                + "Bullet Manipulation|Bullet Domination|Mob Farm|Bullet Attack Resistance|Anti-Flight)\n\\[world] Dev evolves into tensuradoom:gun_devil");
        // Its stats (8-9.5M magicule and aura), its intrinsic skill, the healing reward; the essences are paid.
        matches(status.get(2), "health 20\\.0/20\\.0 .*magicule [89]\\d{6}\\.\\d aura [89]\\d{6}\\.\\d race tensuradoom:gun_devil\n"
                + "\\[status] experience.*skill tensuradoom:gun_devil_factor toggled false");
        assertFalse(status.get(2).contains("evolution") || status.get(2).contains("daemon_essence"), status.get(2));
        // A respawned Gun Devil has no flight until its next tick gives it back.
        assertFalse(status.get(3).contains("may fly"), status.get(3));
        has(after(out, "tick").get(0), "[abilities] Dev mayfly=true");
        has(status.get(4), "[status] may fly");
    }

    @Test
    void gunDevilFactorGrantsOncePerSubordinateKillsToReclaimAndLeavesNonGunDevils() throws Exception {
        // Sub stands ahead of Dev at z 3, while Eve, at x 2 and z 1.5, is nearer. The first press
        // fails because Sub is not yet a subordinate. 'name Sub Sub' makes it one, so the next
        // press grants a skill and the one after is refused. After the mode switch, a press
        // strikes Sub down and reclaims the skill.
        String out = Console.run(game, "learn gun_devil_factor", "toggle gun_devil_factor", "status",
                "race tensuradoom:gun_devil", "toggle gun_devil_factor", "login Sub", "as Sub tp 0.5 64 3", "login Eve", "as Eve tp 2 64 1.5",
                "press gun_devil_factor", "name Sub Sub", "press gun_devil_factor", "press gun_devil_factor", "as Sub status",
                "mode gun_devil_factor", "press gun_devil_factor", "status", "as Sub respawn", "as Sub status",
                "race tensura:devil_lord", "tick", "status");
        List<String> status = after(out, "status"), sub = after(out, "as Sub status"), press = after(out, "press gun_devil_factor");
        has(after(out, "toggle gun_devil_factor").get(0), "[chat to Dev] Gun Devil Factor has been removed — you are not a Gun Devil!");
        assertFalse(status.get(0).contains("gun_devil_factor"), status.get(0));
        // Eve is nearer and in front, but only Sub is under the crosshair.
        has(press.get(0), "[chat to Dev] Sub is not your permanent subordinate!");
        Matcher granted = Pattern.compile("\\[chat to Sub] You gained a skill from your Gun Devil master: (.+)\n"
                + "\\[chat to Dev] Granted (.+) to Sub\\.").matcher(press.get(1));
        // The same skill name must appear in Sub's message and in Dev's reply.
        assertTrue(granted.find() && granted.group(1).equals(granted.group(2)), press.get(1));
        has(press.get(2), "[chat to Dev] You already granted a skill to Sub!");
        // The id of Sub's granted skill is captured here, then checked as absent after Sub
        // respawns.
        Matcher skill = Pattern.compile("skill (tensuradoom:\\w+) toggled false").matcher(sub.get(0));
        assertTrue(skill.find(), sub.get(0));
        has(press.get(3), "[chat to Dev] Reclaimed " + granted.group(1) + " from Sub.", "[chat to Dev] You struck down Sub and cleared the grant record.");
        // Toggled: +3 bullet damage multiplier; the reclaimed skill is the Gun Devil's now.
        matches(status.get(1), "bullet_damage_multiplier 4\\.00\n.*gun_devil_factor toggled true.*\n\\[status] skill tensuradoom:\\w+ toggled false");
        assertFalse(sub.get(1).contains(skill.group(1)), sub.get(1));
        has(after(out, "tick").get(0), "Gun Devil Factor has been removed");
        assertFalse(status.get(2).contains("gun_devil_factor"), status.get(2));
    }

    @Test
    void hellDiverBuffsSubordinatesIsRefusedInTheDungeonAndFemboyFactorDisconnects() throws Exception {
        // The jar holds only the dungeon dimension file. With it in mods, 'travel
        // trbeyond:dungeon' reaches that level.
        Files.createDirectories(game.resolve("mods"));
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(game.resolve("mods/trbeyond.jar")))) {
            jar.putNextEntry(new ZipEntry("data/trbeyond/dimension/dungeon.json"));
            jar.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        // Bob and an unnamed zombie stand near Dev at z 0. Far is named at z 150, outside the
        // 100-block reach until the main base is created at Dev's spot. In the dungeon, the toggle
        // leaves hell_diver off.
        String out = Console.run(game, "set magicule 20000000", "learn hell_diver", "summon minecraft:zombie Bob",
                "summon minecraft:zombie", "tp 0.5 64 150", "summon minecraft:zombie Far", "tp 0.5 64 0", "toggle hell_diver",
                "tick", "entities", "/helldiver mainbase create", "tick", "entities", "toggle hell_diver",
                "travel trbeyond:dungeon", "toggle hell_diver", "status", "learn true_femboy_factor", "press true_femboy_factor");
        List<String> entities = after(out, "entities");
        // Because ' at ' follows directly, a buffed entity carries exactly these two effects.
        String buffed = " effect tensura:ally_boost effect tensura:inspiration at ";
        // Within 100 blocks only named (permanent) subordinates; near the main base the whole level's.
        has(entities.get(0), "\"Bob\" health 20.0/20.0 owner Dev" + buffed, "\"entity.minecraft.zombie\" health 20.0/20.0 at",
                "\"Far\" health 20.0/20.0 owner Dev at");
        has(entities.get(1), "\"Far\" health 20.0/20.0 owner Dev" + buffed);
        has(after(out, "status").get(0), "in trbeyond:dungeon mode survival\n[status] ep 0.0 magicule 5000000.0",
                "skill tensuradoom:hell_diver toggled false");
        has(after(out, "press true_femboy_factor").get(0), "[disconnect] Dev: You do not wield enough power to use even 0.00001% of the true femboy factor");
    }

    @Test
    void antiFlightGroundsSurvivalFlyersAndPullsEntitiesDown() throws Exception {
        String out = Console.run(game, "login Eve", "as Eve race tensura:devil_lord", "summon minecraft:zombie",
                "learn anti_flight", "toggle anti_flight", "tick", "as Eve status", "entities");
        has(out, "[actionbar to Dev] Anti-Flight aura activated");
        has(after(out, "tick").get(0), "[abilities] Eve mayfly=false");
        assertFalse(after(out, "as Eve status").get(0).contains("may fly"));
        has(after(out, "entities").get(0), "\"Dev\" health 20.0/20.0 at 0.5 64.0 0.5", "\"Eve\" health 20.0/20.0 at 0.5 63.9 0.5",
                "\"entity.minecraft.zombie\" health 20.0/20.0 at 0.5 63.9 2.5");
    }

    @Test
    void conquerorsHakiNeedsTheRollAndKnocksOutWhoIsWeakerThanIt() throws Exception {
        config("hao_chance = 1\n");
        // The first press comes before the roll and is refused. With 1000 magicule the burst costs
        // a tenth, leaving 900. Dev's haki of 1,000,000 fells Eve at 999,999 EP but not Max at
        // exactly 1,000,000. Eve starts with 5000 magicule and is at 3000 after two 5-tick steps.
        // In mode 1 a fifth of 900 is 180, which leaves 720.
        String out = Console.run(game, "learn conquerors_haki", "press conquerors_haki", "/tensuradoom haki roll Dev",
                "set ep 8000000", "set magicule 1000", "login Eve", "as Eve set ep 999999", "as Eve set magicule 5000", "login Max", "as Max set ep 1000000",
                "summon minecraft:zombie Z", "as Eve learn anti_flight", "as Eve toggle anti_flight", "press conquerors_haki",
                "status", "entities", "tick 5", "as Eve status", "tick 5", "as Eve status",
                "as Eve toggle anti_flight", "as Eve status", "mode conquerors_haki", "press conquerors_haki", "toggle conquerors_haki",
                "status", "master conquerors_haki", "toggle conquerors_haki", "summon minecraft:zombie Y", "attack Y", "entities", "status");
        List<String> status = after(out, "status"), eve = after(out, "as Eve status"), entities = after(out, "entities");
        has(after(out, "press conquerors_haki").get(0), "[chat to Dev] You do not have the Conqueror's Haki");
        // Burst: a tenth of the magicule; 8M EP gives a haki of 1M; Eve (999,999 EP) and the zombie fall, Max (1,000,000 EP) holds.
        has(status.get(0), "magicule 900.0", "skill tensuradoom:conquerors_haki toggled false mastery 0 cooldown 60 mode 0");
        has(entities.get(0), "\"Eve\" health 20.0/20.0 effect tensuradoom:knocked_out", "\"Max\" health 20.0/20.0 at",
                "\"Z\" health 20.0/20.0 owner Dev effect tensuradoom:knocked_out");
        // Every fifth tick the knocked-out player loses 1000 magicule and its toggled skills.
        has(after(out, "tick 5").get(0), "[actionbar to Eve] Anti-Flight aura deactivated");
        has(eve.get(0), "magicule 4000.0", "anti_flight toggled false", "effect tensuradoom:knocked_out");
        has(eve.get(1), "magicule 3000.0");
        // Knocked out, Eve cannot activate a skill.
        assertTrue(after(out, "as Eve toggle anti_flight").get(1).isEmpty());
        has(eve.get(2), "anti_flight toggled false");
        // Concentrated: a fifth of the magicule and its own cooldown; the coating only once mastered; then the holder's hits knock out.
        has(status.get(1), "magicule 720.0", "conquerors_haki toggled false mastery 0 cooldown 20 mode 1");
        has(after(out, "toggle conquerors_haki").get(1), "[chat to Dev] Conqueror's coating applied");
        has(entities.get(1), "\"Y\" health 16.1/20.0 owner Dev effect tensuradoom:knocked_out");
        has(status.get(2), "conquerors_haki toggled true mastery 100", "effect tensuradoom:conquerors_coating");
    }

    @Test
    void aKnockedOutPlayerStandsUpOnceTheKnockoutIsOver() throws Exception {
        config("hao_chance = 1\n");
        // Dev picks the concentrated mode first. Bob, with 16,000,000 EP and his own roll, knocks
        // Dev out with a burst, and 460 ticks later Dev presses again.
        String out = Console.run(game, "learn conquerors_haki", "/tensuradoom haki roll Dev", "mode conquerors_haki",
                "set magicule 1000", "login Bob", "as Bob set ep 16000000", "as Bob learn conquerors_haki",
                "/tensuradoom haki roll Bob", "as Bob press conquerors_haki", "status", "tick 460", "press conquerors_haki");
        has(after(out, "status").get(0), "effect tensuradoom:knocked_out");
        // The concentrated burst starts at the standing eye height (64 + 1.5), not the sleeping one.
        has(after(out, "press conquerors_haki").get(0), "[sound] tensuradoom:shanks_burst at 0.5 65.5 50.5");
    }

    @Test
    void armsDealerCreatesBestowsMergesAndDeconstructs() throws Exception {
        // The first press, right after learning, already reports the 20-minute cooldown. After
        // 24,000 ticks, which is 20 minutes at 20 ticks a second, a press creates a skill and the
        // cooldown starts again. Bestowing fails until Eve logs in. The next mode merges the
        // off-hand book into the gun, and the last one extracts the enchantments into a book.
        String out = Console.run(game, "learn arms_dealer", "press arms_dealer", "tick 24000", "press arms_dealer",
                "press arms_dealer", "status", "mode arms_dealer", "press arms_dealer", "login Eve", "press arms_dealer", "as Eve status",
                "mode arms_dealer", "press arms_dealer", "give minecraft:enchanted_book", "enchant minecraft:sharpness 5", "swap",
                "give superbwarfare:m_4", "enchant minecraft:sharpness 2", "enchant minecraft:unbreaking 3",
                "press arms_dealer", "status", "mode arms_dealer", "press arms_dealer", "status");
        List<String> press = after(out, "press arms_dealer"), status = after(out, "status");
        has(status.get(0), "skill tensuradoom:arms_dealer toggled false mastery 1", "skill tensura:creator");
        String cooldown = "[actionbar to Dev] Skill creation is on cooldown for 20 more minutes";
        has(press.get(0), cooldown);
        has(press.get(2), cooldown);
        matches(status.get(0), "skill tensura:creator .*\n\\[status] skill tensuradoom:\\w+ toggled false");
        has(press.get(3), "[actionbar to Dev] No player nearby to bestow a skill on");
        matches(after(out, "as Eve status").get(0), "\\[status] skill tensuradoom:\\w+ toggled false");
        has(press.get(5), "[actionbar to Dev] Hold an item in your main hand and an enchanted book in your off hand");
        has(press.get(6), "[chat to Dev] Merged [item.minecraft.enchanted_book] into [item.superbwarfare.m_4]");
        // The gun takes Sharpness 5 from the book over its own 2 and keeps Unbreaking 3, and the
        // off hand is left empty.
        has(status.get(1), "arms_dealer toggled false mastery 2", "item main_hand superbwarfare:m_4 x1 minecraft:sharpness 5 minecraft:unbreaking 3");
        assertFalse(status.get(1).contains("off_hand"), status.get(1));
        has(press.get(7), "[chat to Dev] Enchantments extracted into a book");
        has(status.get(2), "item main_hand minecraft:enchanted_book x1 minecraft:sharpness 5 minecraft:unbreaking 3");
    }

    @Test
    void mobFarmCapturesWeakenedCreaturesAndFarmsThemOnTheConfiguredTimers() throws Exception {
        config("[mob_farm]\nbase_timer_ticks = 40\nmin_timer_ticks = 15\ntimer_divisor = 2.0\nexp_bonus_per_extra_past_cap = 1.0\n");
        // The clone is refused by its type and the full-health zombie A as too strong. After 16
        // damage, A is captured and leaves the world. Each later tick count equals the timer then
        // in force, so each status follows one farm kill. Eve's pig is left at 1 health by 9
        // damage, then captured and farmed once in 40 ticks.
        String out = Console.run(game, "learn mob_farm", "summon tensura:clone_default", "press mob_farm", "tp 0.5 64 100",
                "summon minecraft:zombie A", "press mob_farm", "attack A 16", "press mob_farm", "entities", "tick 40", "status",
                "summon minecraft:zombie B", "attack B 16", "press mob_farm", "tick 20", "status",
                "summon minecraft:zombie C", "attack C 16", "press mob_farm", "/tensuradoom mobfarm Dev list", "tick 15", "status",
                "login Eve", "as Eve learn mob_farm", "as Eve tp 0.5 64 200", "as Eve summon minecraft:pig P", "as Eve attack P 9",
                "as Eve press mob_farm", "tick 40", "as Eve status");
        List<String> press = after(out, "press mob_farm"), status = after(out, "status");
        has(press.get(0), "[actionbar to Dev] This mob cannot be captured by Mob Farm Skill: tensura:clone_default");
        has(press.get(1), "[actionbar to Dev] Must use on a mob with low health or weak in comparison to you");
        has(press.get(2), "[actionbar to Dev] Captured mob: minecraft:zombie (total: 1)");
        assertFalse(after(out, "entities").get(0).contains("\"A\""));
        // One kill each timer: 40 ticks for 1, 40/2 for 2, the 15-tick floor for 3 with +100% experience per extra.
        // The mob dies by the owner's hand, so Tensura gives the owner a tenth of its 10 EP.
        has(status.get(0), "[status] ep 1.0 magicule", "[status] experience level 0 total 5");
        has(status.get(1), "[status] experience level 1 total 10");
        has(after(out, "/tensuradoom mobfarm Dev list").get(0), "minecraft:zombie | Count: 3 | Timer: 15 / 15 ticks");
        // Experience totals of 5, 10 and 25 mean the three kills gave 5, 5 and 15.
        has(status.get(2), "[status] experience level 2 total 25");
        // The simulated kill's loot goes into the skill's storage.
        matches(after(out, "as Eve status").get(0), "\\[status] storage tensuradoom:mob_farm slot 1 minecraft:porkchop x[123]\n");
    }

    @Test
    void brokenAttributeHoldersAreRemappedOrStrippedOnTheIntervalUnlessSwitchedOff() throws Exception {
        // brokenmod attaches modifiers held directly on the item: one for a registered attribute
        // and one for a name no registry knows.
        String[] lines = {"give minecraft:rotten_flesh", "brokenmod minecraft:generic.attack_damage 5", "brokenmod unregistered 3",
                "status", "tick 100", "status"};
        String broken = "item main_hand minecraft:rotten_flesh x1 modifier direct minecraft:generic.attack_damage 5.0 modifier direct unregistered 3.0";
        List<String> status = after(Console.run(game, lines), "status");
        has(status.get(0), broken);
        // After 100 ticks the registered modifier is back as a plain modifier and the unknown one
        // is gone. The trailing newline shows nothing else follows on that item line.
        has(status.get(1), "item main_hand minecraft:rotten_flesh x1 modifier minecraft:generic.attack_damage 5.0\n");
        assertFalse(status.get(1).contains("unregistered"), status.get(1));
        // This reads the config file that the first run left in the folder. The second run reuses
        // the folder with sanitizing switched off, so the broken holders stay. If that exact text
        // were missing, replace would change nothing and the final check would fail.
        String toml = Files.readString(game.resolve("config/tensuradoom-common.toml"));
        config(toml.replace("sanitize_item_attribute_holders = true", "sanitize_item_attribute_holders = false"));
        has(after(Console.run(game, lines), "status").get(1), broken);
    }
}
