package com.renravia.tensuradoom;

import static com.renravia.tensuradoom.Console.after;
import static com.renravia.tensuradoom.Console.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 002's gun skills, the Superb Warfare bridge and their damage events, played from the start's console. */
class GunSkillsTest {
    @TempDir
    Path game;

    /** Runs the start with the mod's own bullet-damage log on ([compat] debug_superb_bullet_damage), which prints each hit. */
    private String run(String... lines) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/tensuradoom-common.toml"), "[compat]\ndebug_superb_bullet_damage = true\n");
        return Console.run(game, lines);
    }

    @Test
    void bulletManipulationAndDominationAreEarnedByEpAndShoot() throws Exception {
        List<String> lines = new ArrayList<>(List.of("set ep 499999", "give superbwarfare:m_4", "summon minecraft:zombie", "shoot", "tick", "status",
                "tick 20", "set ep 500000", "shoot", "tick", "status",
                "set magicule 150000", "toggle bullet_manipulation", "press bullet_manipulation", "entities", "press bullet_manipulation", "status",
                "tick 4", "press bullet_manipulation", "status",
                "set ep 1000000", "summon minecraft:zombie", "shoot", "tick", "status", "set magicule 10000000"));
        for (int i = 0; i < 99; i++) lines.addAll(List.of("press bullet_manipulation", "tick 4"));
        lines.addAll(List.of("summon minecraft:zombie", "shoot", "tick", "status",
                "toggle bullet_domination", "set magicule 20000", "press bullet_domination", "status"));
        String out = run(lines.toArray(String[]::new));
        List<String> status = after(out, "status");
        // The bridge: the fired Superb bullet is told apart with its shooter, and the shooter's multiplier applies.
        has(after(out, "tick").get(0), "Superb bullet damage: shooter=Dev mult=1.0 ");
        assertFalse(status.get(0).contains("bullet_manipulation"), status.get(0));
        has(status.get(1), "skill tensuradoom:bullet_manipulation toggled false mastery 0");
        // Toggle: +50%; press: the spawner's bullet, magicule, cooldown 4, +1 mastery; a press in cooldown does nothing.
        has(after(out, "entities").get(0), "superbwarfare:projectile");
        has(status.get(2), "bullet_damage_multiplier 1.50", "magicule 50000.0", "bullet_manipulation toggled true mastery 1 cooldown 4");
        has(status.get(3), "magicule 50000.0", "bullet_manipulation toggled true mastery 1 cooldown 0"); // out of magicule
        assertFalse(status.get(4).contains("bullet_domination"), status.get(4)); // 1,000,000 EP, not mastered
        has(status.get(5), "bullet_manipulation toggled true mastery 100", "skill tensuradoom:bullet_domination");
        has(status.get(6), "bullet_damage_multiplier 4.50", "magicule 0.0", "bullet_domination toggled true mastery 1 cooldown 0");
    }

    @Test
    void fiftyCalSniperBypassesTheBulletResistancesThatCutOtherBullets() throws Exception {
        String out = run("learn fifty_cal_sniper", "toggle fifty_cal_sniper", "status",
                "set magicule 500000", "press fifty_cal_sniper", "tick", "status", "toggle fifty_cal_sniper", "status",
                "tp 5 64 0.5", "login Bob", "as Bob tp 0.5 64 6", "login Cy",
                "as Bob learn bullet_attack_resistance", "as Bob learn bullet_attack_nullification", "as Bob toggle bullet_attack_resistance",
                "as Cy learn bullet_manipulation", "as Cy toggle bullet_manipulation", "as Cy set magicule 200000", "as Cy press bullet_manipulation", "tick 20",
                "as Bob toggle bullet_attack_nullification", "as Cy press bullet_manipulation", "tick 20",
                "toggle fifty_cal_sniper", "as Bob tp 5 64 6", "shoot", "tick", "entities");
        List<String> status = after(out, "status");
        has(status.get(0), "bullet_damage_multiplier 1.00", "skill tensuradoom:bullet_attack_nullification");
        has(status.get(1), "bullet_damage_multiplier 9.00", "magicule 0.0", "item main_hand superbwarfare:ntw_20 x1",
                "superbwarfare:heavy_ammo x16");
        has(status.get(2), "bullet_damage_multiplier 1.00");
        // A 20-damage skill bullet, its Manipulation toggled (x1.5), stays a projectile hit (not retagged to magic): resistance
        // keeps 25%, and with nullification on too only nullification's 10% applies; the Fifty Cal shot lands in full (45 x 3 headshot, x9).
        has(out, "shooter=Cy mult=1.5 5.0 -> 7.5", "shooter=Cy mult=1.5 2.0 -> 3.0", "shooter=Dev mult=9.0 135.0 -> 1215.0");
        has(after(out, "entities").get(0), "\"Bob\" health 0.0/20.0");
    }

    @Test
    void marksmenKillTargetsWithASmallShareOfTheShootersEp() throws Exception {
        String out = run("give superbwarfare:m_1911", "learn optimized_marksman", "toggle optimized_marksman",
                "set ep 800", "summon minecraft:zombie", "shoot", "tick",
                "tp 5 64 0.5", "set ep 1000", "summon minecraft:zombie", "shoot", "tick",
                "toggle optimized_marksman", "learn marksman", "toggle marksman",
                "tp 10 64 0.5", "set ep 1999", "summon minecraft:zombie", "shoot", "tick",
                "tp 15 64 0.5", "set ep 2001", "summon minecraft:zombie", "shoot", "tick", "entities");
        String entities = after(out, "entities").get(0);
        // Zombies have 200 EP: Optimized Marksman kills under 25% of the shooter's EP, Marksman makes the hit lethal under 10%.
        has(entities, "health 7.6/20.0 at 0.5 64.0 2.5", "health 0.0/20.0 at 5.0 64.0 2.5",
                "health 0.0/20.0 at 15.0 64.0 2.5");
        assertFalse(entities.contains("health 0.0/20.0 at 10.0 64.0 2.5"), entities);
        has(out, "shooter=Dev mult=1.066"); // Marksman on with a Superb gun held: +0.066 per attack damage
    }

    @Test
    void gunSkillsGiveTheirGunsAndTheirHitsImprisonDrainAndPlunder() throws Exception {
        String out = run("learn thumper", "set magicule 2000", "press thumper", "toggle thumper", "summon minecraft:zombie",
                "shoot", "tick", "status", "entities",
                "login Cy", "as Cy tp 5 64 0.5", "login Bob", "as Bob tp 5 64 2.5", "as Bob set magicule 50000",
                "as Cy learn leviathan_shotgun", "as Cy set magicule 5000", "as Cy press leviathan_shotgun",
                "as Cy toggle leviathan_shotgun", "as Cy shoot", "tick", "as Bob status", "as Cy tp 20 64 0.5",
                "as Bob learn bullet_attack_resistance", "as Bob learn marksman", "as Bob learn bullet_manipulation",
                "login Eve", "as Eve tp 5 64 0.5", "as Eve learn bullet_manipulation", "as Eve learn predation_rifle",
                "as Eve set magicule 5000", "as Eve press predation_rifle", "as Eve toggle predation_rifle", "tick 20",
                "as Eve shoot", "tick", "as Eve status");
        has(after(out, "status").get(0), "magicule 0.0", "item main_hand superbwarfare:homemade_shotgun x1");
        has(after(out, "entities").get(0), "minecraft:zombie", "effect tensura:infinite_imprisonment");
        // Leviathan: a hit drains 1% of the target's magicule (the other pellets, as strong, land inside its hurt frames).
        has(after(out, "as Bob status").get(0), "magicule 49500.0");
        // Predation Rifle: only the Resistance is taken; Marksman is unique and Bullet Manipulation is owned already.
        String eve = after(out, "as Eve status").get(0);
        has(out, "[chat to Eve] Predation Rifle stole 1 skill(s): Bullet Attack Resistance");
        has(eve, "item main_hand superbwarfare:awm x1", "skill tensuradoom:bullet_attack_resistance");
        assertFalse(eve.contains("marksman"), eve);
    }

    @Test
    void holyHandgunSmitesAndChargesAndVisionaryFiresVolleys() throws Exception {
        String out = run("learn holy_handgun", "set magicule 100000", "press holy_handgun", "summon minecraft:zombie",
                "tp 0.5 63.5 0.5", "shoot", "tick", "toggle holy_handgun", "tp 5 64 0.5", "summon minecraft:zombie",
                "tp 5 63.5 0.5", "shoot", "tick", "entities", "login Bob", "as Bob tp 10 64 2.5", "as Bob learn bullet_attack_resistance",
                "as Bob toggle bullet_attack_resistance", "tp 10 63.5 0.5", "shoot", "tick", "entities", "as Bob set health 20",
                "as Bob race tensura:devil_lord", "tick 20", "shoot", "tick", "entities",
                "mode holy_handgun", "press holy_handgun", "tick 40", "press holy_handgun", "status", "tick 100", "status",
                "tick", "status",
                "learn visionary", "set magicule 10000", "hold visionary 4", "toggle visionary", "hold visionary 4",
                "release visionary", "mode visionary", "press visionary", "set magicule 2500", "press visionary", "status");
        // The same body shot: 13.9 without the skill, three times that (lethal) with it toggled.
        has(after(out, "entities").get(0), "health 6.1/20.0 at 0.5 64.0 2.5", "health 0.0/20.0 at 5.0 64.0 2.5");
        // Bob's resistance leaves 3.5: x3 while he is human, x6 once his race makes him a majin.
        has(after(out, "entities").get(1), "\"Bob\" health 9.5/20.0");
        has(after(out, "entities").get(2), "\"Bob\" health 0.0/20.0");
        has(out, "Smiteful charge started", "Smiteful boost of 55% for 5.0 seconds");
        List<String> status = after(out, "status");
        has(status.get(0), "bullet_damage_multiplier 1.55");
        has(status.get(1), "bullet_damage_multiplier 1.55");
        has(status.get(2), "bullet_damage_multiplier 1.00"); // the boost ends after its time
        List<String> holds = after(out, "hold visionary 4");
        assertFalse(holds.get(0).contains("m4a1_shoot"), holds.get(0)); // not toggled: no volley
        assertEquals(10, holds.get(1).split("m4a1_shoot", -1).length - 1, holds.get(1)); // 2 volleys in 4 ticks
        has(out, "[chat to Dev] Not enough magicule to create a gun.");
        has(status.get(3), "magicule 0.0", "item main_hand superbwarfare:trachelium x1", "item off_hand superbwarfare:m_4 x1");
    }

    @Test
    void wormholeShotWarpsForItsTollAndDimensionalBulletHitsDirectly() throws Exception {
        String out = run("set magicule 2001000", "learn wormhole_shot", "press wormhole_shot", "mode wormhole_shot",
                "press wormhole_shot", "/setblock 0 65 200 minecraft:stone", "press wormhole_shot", "toggle wormhole_shot", "status", "summon minecraft:zombie", "shoot", "tick", "status",
                "tick 20", "tp 5 64 0.5", "summon minecraft:zombie", "shoot", "tick", "entities",
                "toggle wormhole_shot", "learn dimensional_bullet", "toggle dimensional_bullet", "tp 10 64 0.5",
                "brokenmod tensuradoom:bullet_damage_multiplier -0.5", "tick", "summon minecraft:zombie", "shoot", "entities", "tp 30 64 0.5", "shoot", "entities");
        List<String> status = after(out, "status");
        has(status.get(0), "magicule 1000.0", "item main_hand superbwarfare:m_1911 x1"); // learning costs 2,000,000
        // Aimed at the sky, no waypoint; then the aimed face of a block 200 blocks ahead; 197 blocks away it costs 5 magicule a block.
        assertFalse(after(out, "press wormhole_shot").get(1).contains("enderman.teleport"));
        has(status.get(1), "magicule 15.0");
        List<String> entities = after(out, "entities");
        has(entities.get(0), "minecraft:zombie \"entity.minecraft.zombie\" health 7.6/20.0 at 0.5 65.5 199.5",
                "health 7.6/20.0 at 5.0 64.0 2.5"); // the second victim stays: the toll is out of reach
        // Halved by a broken mod's modifier on the gun: a direct hit of 10, then the follow-up of 5.
        has(entities.get(1), "health 5.0/18.0 effect tensura:severance_blade at 10.0 64.0 2.5");
        assertFalse(entities.get(1).contains("superbwarfare:projectile"), entities.get(1));
        has(entities.get(2), "superbwarfare:projectile"); // no target in the cone: the bullet flies
    }
}
