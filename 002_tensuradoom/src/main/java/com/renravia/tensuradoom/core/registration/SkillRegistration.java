/*
 * Collects all the mod's skills in one deferred register, keyed to ManasCore's skill registry.
 * Each static holder is declared when the class loads, but it only resolves to a skill instance
 * after register binds the register to the mod event bus and the registry event fires. register
 * also binds the effect register, so one call during mod construction covers skills and mob
 * effects.
 */
package com.renravia.tensuradoom.core.registration;

import com.renravia.tensuradoom.common.skills.extra.BulletDominationSkill;
import com.renravia.tensuradoom.common.skills.extra.BulletManipulationSkill;
import com.renravia.tensuradoom.common.skills.resist.BulletAttackNullification;
import com.renravia.tensuradoom.common.skills.resist.BulletAttackResistance;
import com.renravia.tensuradoom.common.skills.ultimate.GunDevilFactorSkill;
import com.renravia.tensuradoom.common.skills.ultimate.HellDiverSkill;
import com.renravia.tensuradoom.common.skills.ultimate.TrueFemboyFactorSkill;
import com.renravia.tensuradoom.common.skills.unique.AntiFlightSkill;
import com.renravia.tensuradoom.common.skills.unique.ArmsDealerSkill;
import com.renravia.tensuradoom.common.skills.unique.ConquerorsHakiSkill;
import com.renravia.tensuradoom.common.skills.unique.DimensionalBulletSkill;
import com.renravia.tensuradoom.common.skills.unique.FiftyCalSniperSkill;
import com.renravia.tensuradoom.common.skills.unique.HolyHandgunSkill;
import com.renravia.tensuradoom.common.skills.unique.LeviathanShotgunSkill;
import com.renravia.tensuradoom.common.skills.unique.MarksmanSkill;
import com.renravia.tensuradoom.common.skills.unique.MobFarmSkill;
import com.renravia.tensuradoom.common.skills.unique.OptimizedMarksmanSkill;
import com.renravia.tensuradoom.common.skills.unique.PredationRifleSkill;
import com.renravia.tensuradoom.common.skills.unique.ThumperSkill;
import com.renravia.tensuradoom.common.skills.unique.VisionarySkill;
import com.renravia.tensuradoom.common.skills.unique.WormholeShotSkill;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SkillRegistration {
    /**
     * SkillAPI supplies the registry key, so these entries go into ManasCore's skill registry and
     * not a vanilla one.
     */
    private static final DeferredRegister<ManasSkill> SKILLS =
            DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensuradoom");

    /**
     * Each name becomes the path of the registry id, for example tensuradoom:bullet_manipulation.
     * Names must be unique in this register, because DeferredRegister rejects a second entry with
     * the same name. The constructor reference runs only when the registry event fires. Calling
     * get on a holder before that point throws, so skill code must not read holders during static
     * initialisation.
     */
    public static final DeferredHolder<ManasSkill, BulletManipulationSkill> BULLET_MANIPULATION =
            SKILLS.register("bullet_manipulation", BulletManipulationSkill::new);
    public static final DeferredHolder<ManasSkill, BulletDominationSkill> BULLET_DOMINATION =
            SKILLS.register("bullet_domination", BulletDominationSkill::new);
    public static final DeferredHolder<ManasSkill, FiftyCalSniperSkill> FIFTY_CAL_SNIPER =
            SKILLS.register("fifty_cal_sniper", FiftyCalSniperSkill::new);
    /**
     * The two resist skills are registered beside the extra skills. Their place in this list has
     * no effect on their ids, which depend only on the name strings.
     */
    public static final DeferredHolder<ManasSkill, BulletAttackResistance> BULLET_ATTACK_RESISTANCE =
            SKILLS.register("bullet_attack_resistance", BulletAttackResistance::new);
    public static final DeferredHolder<ManasSkill, BulletAttackNullification> BULLET_ATTACK_NULLIFICATION =
            SKILLS.register("bullet_attack_nullification", BulletAttackNullification::new);
    /**
     * The ultimate-package skills start here, but the list is not grouped by package: the unique
     * and ultimate entries are mixed. Follow the imports to find each class's tier.
     */
    public static final DeferredHolder<ManasSkill, HellDiverSkill> HELL_DIVER =
            SKILLS.register("hell_diver", HellDiverSkill::new);
    public static final DeferredHolder<ManasSkill, TrueFemboyFactorSkill> TRUE_FEMBOY_FACTOR =
            SKILLS.register("true_femboy_factor", TrueFemboyFactorSkill::new);
    /**
     * Adding a new skill takes a holder declared here, the skill class, and a unique lowercase
     * name. Ids must use valid resource-location characters, which means lowercase letters,
     * digits, underscores and the other allowed symbols.
     */
    public static final DeferredHolder<ManasSkill, DimensionalBulletSkill> DIMENSIONAL_BULLET =
            SKILLS.register("dimensional_bullet", DimensionalBulletSkill::new);
    public static final DeferredHolder<ManasSkill, MobFarmSkill> MOB_FARM =
            SKILLS.register("mob_farm", MobFarmSkill::new);
    public static final DeferredHolder<ManasSkill, GunDevilFactorSkill> GUN_DEVIL_FACTOR =
            SKILLS.register("gun_devil_factor", GunDevilFactorSkill::new);
    public static final DeferredHolder<ManasSkill, AntiFlightSkill> ANTI_FLIGHT =
            SKILLS.register("anti_flight", AntiFlightSkill::new);
    public static final DeferredHolder<ManasSkill, ConquerorsHakiSkill> CONQUERORS_HAKI =
            SKILLS.register("conquerors_haki", ConquerorsHakiSkill::new);
    public static final DeferredHolder<ManasSkill, VisionarySkill> VISIONARY =
            SKILLS.register("visionary", VisionarySkill::new);
    public static final DeferredHolder<ManasSkill, MarksmanSkill> MARKSMAN =
            SKILLS.register("marksman", MarksmanSkill::new);
    public static final DeferredHolder<ManasSkill, OptimizedMarksmanSkill> OPTIMIZED_MARKSMAN =
            SKILLS.register("optimized_marksman", OptimizedMarksmanSkill::new);
    public static final DeferredHolder<ManasSkill, LeviathanShotgunSkill> LEVIATHAN_SHOTGUN =
            SKILLS.register("leviathan_shotgun", LeviathanShotgunSkill::new);
    public static final DeferredHolder<ManasSkill, PredationRifleSkill> PREDATION_RIFLE =
            SKILLS.register("predation_rifle", PredationRifleSkill::new);
    public static final DeferredHolder<ManasSkill, ThumperSkill> THUMPER =
            SKILLS.register("thumper", ThumperSkill::new);
    public static final DeferredHolder<ManasSkill, ArmsDealerSkill> ARMS_DEALER =
            SKILLS.register("arms_dealer", ArmsDealerSkill::new);
    public static final DeferredHolder<ManasSkill, WormholeShotSkill> WORMHOLE_SHOT =
            SKILLS.register("wormhole_shot", WormholeShotSkill::new);
    public static final DeferredHolder<ManasSkill, HolyHandgunSkill> HOLY_HANDGUN =
            SKILLS.register("holy_handgun", HolyHandgunSkill::new);

    private SkillRegistration() {
    }

    /**
     * Must run exactly once, during mod construction, with the mod event bus. NeoForge throws if a
     * deferred register is bound to an event bus more than once. So neither this method nor
     * DoomEffectRegistration.register should be called a second time anywhere else.
     */
    public static void register(IEventBus modEventBus) {
        // Effects are bound here because this is the only place DoomEffectRegistration.register is
        // invoked. KnockedOutEffect also checks the KNOCKED_OUT holder inside a skill activation
        // listener, so the effect must be registered whenever skills are.
        DoomEffectRegistration.register(modEventBus);
        SKILLS.register(modEventBus);
    }
}
