/*
 * Declares each skill of the mod as a deferred entry in the ManasCore skill registry and attaches
 * the registers to the mod event bus. Each RegistryObject is a handle that other code calls get()
 * on. The constructor references run only when the skill registry is filled, so get() fails before
 * then. Two registers share the skill registry key, one for the tensuradoom namespace and one for
 * trnightmare. register must run before that registry event for either of them to take effect.
 */
package com.renravia.tensuradoom.core.registration;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.renravia.tensuradoom.common.skills.extra.BulletDominationSkill;
import com.renravia.tensuradoom.common.skills.extra.BulletManipulationSkill;
import com.renravia.tensuradoom.common.skills.resist.BulletAttackNullification;
import com.renravia.tensuradoom.common.skills.resist.BulletAttackResistance;
import com.renravia.tensuradoom.common.skills.ultimate.GunDevilFactorSkill;
import com.renravia.tensuradoom.common.skills.ultimate.HellDiverSkill;
import com.renravia.tensuradoom.common.skills.ultimate.TrueFemboyFactorSkill;
import com.renravia.tensuradoom.common.skills.unique.DimensionalBulletSkill;
import com.renravia.tensuradoom.common.skills.unique.FiftyCalSniperSkill;
import com.renravia.tensuradoom.common.skills.unique.GodlyBeingSkill;
import com.renravia.tensuradoom.common.skills.unique.HolyHandgunSkill;
import com.renravia.tensuradoom.common.skills.unique.InformationalBeingSkill;
import com.renravia.tensuradoom.common.skills.unique.LeviathanShotgunSkill;
import com.renravia.tensuradoom.common.skills.unique.MarksmanSkill;
import com.renravia.tensuradoom.common.skills.unique.MobFarmSkill;
import com.renravia.tensuradoom.common.skills.unique.OptimizedMarksmanSkill;
import com.renravia.tensuradoom.common.skills.unique.PredationRifleSkill;
import com.renravia.tensuradoom.common.skills.unique.ThumperSkill;
import com.renravia.tensuradoom.common.skills.unique.VisionarySkill;
import com.renravia.tensuradoom.common.skills.unique.WormholeShotSkill;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SkillRegistration {
    /**
     * Must stay above the RegistryObject fields: static initializers run top to bottom, and a
     * field that registers into SKILLS earlier would see null.
     */
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensuradoom");
    /**
     * Writes its entries under the trnightmare namespace, so ids registered through it resolve as
     * trnightmare:name rather than tensuradoom:name.
     */
    private static final DeferredRegister<ManasSkill> TRNIGHTMARE_SKILLS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trnightmare");


    /**
     * Each string becomes the path of the id tensuradoom:name. Registering the same name twice in
     * SKILLS is rejected by the deferred register.
     */
    public static final RegistryObject<BulletManipulationSkill> BULLET_MANIPULATION = SKILLS.register("bullet_manipulation", BulletManipulationSkill::new);
    public static final RegistryObject<BulletDominationSkill> BULLET_DOMINATION = SKILLS.register("bullet_domination", BulletDominationSkill::new);
    /**
     * The config's random_skills defaults refer to eight of these ids, such as
     * tensuradoom:fifty_cal_sniper. Renaming one here leaves a default pointing at a skill that no
     * longer exists.
     */
    public static final RegistryObject<FiftyCalSniperSkill> FIFTY_CAL_SNIPER = SKILLS.register("fifty_cal_sniper", FiftyCalSniperSkill::new);
    public static final RegistryObject<BulletAttackResistance> BULLET_ATTACK_RESISTANCE = SKILLS.register("bullet_attack_resistance", BulletAttackResistance::new);
    public static final RegistryObject<BulletAttackNullification> BULLET_ATTACK_NULLIFICATION = SKILLS.register("bullet_attack_nullification", BulletAttackNullification::new);
    public static final RegistryObject<MarksmanSkill> MARKSMAN = SKILLS.register("marksman", MarksmanSkill::new);
    public static final RegistryObject<OptimizedMarksmanSkill> OPTIMIZED_MARKSMAN = SKILLS.register("optimized_marksman", OptimizedMarksmanSkill::new);
    public static final RegistryObject<LeviathanShotgunSkill> LEVIATHAN_SHOTGUN = SKILLS.register("leviathan_shotgun", LeviathanShotgunSkill::new);
    public static final RegistryObject<PredationRifleSkill> PREDATION_RIFLE = SKILLS.register("predation_rifle", PredationRifleSkill::new);
    public static final RegistryObject<GunDevilFactorSkill> GUN_DEVIL_FACTOR = SKILLS.register("gun_devil_factor", GunDevilFactorSkill::new);
    public static final RegistryObject<ThumperSkill> THUMPER = SKILLS.register("thumper", ThumperSkill::new);
    public static final RegistryObject<DimensionalBulletSkill> DIMENSIONAL_BULLET = SKILLS.register("dimensional_bullet", DimensionalBulletSkill::new);
    public static final RegistryObject<HellDiverSkill> HELL_DIVER = SKILLS.register("hell_diver", HellDiverSkill::new);
    public static final RegistryObject<TrueFemboyFactorSkill> TRUE_FEMBOY_FACTOR = SKILLS.register("true_femboy_factor", TrueFemboyFactorSkill::new);
    public static final RegistryObject<VisionarySkill> VISIONARY = SKILLS.register("visionary", VisionarySkill::new);
    public static final RegistryObject<HolyHandgunSkill> HOLY_HANDGUN = SKILLS.register("holy_handgun", HolyHandgunSkill::new);
    public static final RegistryObject<WormholeShotSkill> WORMHOLE_SHOT = SKILLS.register("wormhole_shot", WormholeShotSkill::new);
    public static final RegistryObject<MobFarmSkill> MOB_FARM = SKILLS.register("mob_farm", MobFarmSkill::new);

    /**
     * These go into SKILLS like the rest, so their ids are tensuradoom:godly_being and
     * tensuradoom:informational_being, not trnightmare ones.
     */
    public static final RegistryObject<GodlyBeingSkill> GODLY_BEING = SKILLS.register("godly_being", GodlyBeingSkill::new);
    public static final RegistryObject<InformationalBeingSkill> INFORMATIONAL_BEING = SKILLS.register("informational_being", InformationalBeingSkill::new);

    /**
     * Both registers must be attached; a register left off the bus would never add its entries to
     * the skill registry.
     */
    public static void register(IEventBus eventBus) {
        SKILLS.register(eventBus);
        TRNIGHTMARE_SKILLS.register(eventBus);
    }
}
