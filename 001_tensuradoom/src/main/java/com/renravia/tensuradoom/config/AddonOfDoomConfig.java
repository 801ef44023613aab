/*
 * Declares the mod's common config and exposes it through the static INSTANCE. register() makes a
 * builder and runs the constructor, which defines two TOML sections, gun_devil_factor and
 * mob_farm_skill. It then builds the spec and registers it as tensuradoom-common.toml. INSTANCE
 * stays null until register() has run. The ConfigValue fields are handles whose current values
 * come from the loaded file, falling back to the defaults given here.
 */
package com.renravia.tensuradoom.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class AddonOfDoomConfig {

    /**
     * Set only by register(); code that reads settings before that call sees null.
     */
    public static AddonOfDoomConfig INSTANCE;

    // Gun Devil Factor settings
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> randomSkills;
    public final ForgeConfigSpec.BooleanValue grantToSubordinates;
    public final ForgeConfigSpec.BooleanValue evolutionSkillGrant;

    // Mob Farm Settings
    /** List of all mob IDs that cannot be captured by Mob Farm Skill */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> mobFarmBlacklist;
    /** Bonus EXP gain per mob captured past 3 minute timer cap (as a decimal, e.g. 0.04 for 4%) */
    public final ForgeConfigSpec.DoubleValue mobFarmExpBonusPerExtra;

    /**
     * Each push needs its matching pop before the next section starts; without the first pop, the
     * mob farm keys would nest inside gun_devil_factor.
     */
    public AddonOfDoomConfig(final ForgeConfigSpec.Builder builder) {
        builder.push("gun_devil_factor");

        // The default ids name skills registered in SkillRegistration, such as
        // tensuradoom:marksman. The element check accepts any String, so the modid:skill_id form
        // is not enforced here.
        randomSkills = builder
                .comment("List of skills that can be randomly granted by Gun Devil Factor",
                         "Format: \"modid:skill_id\"")
                .defineList("random_skills", Arrays.asList(
                        "tensuradoom:fifty_cal_sniper",
                        "tensuradoom:holy_handgun",
                        "tensuradoom:leviathan_shotgun",
                        "tensuradoom:marksman",
                        "tensuradoom:predation_rifle",
                        "tensuradoom:thumper",
                        "tensuradoom:visionary",
                        "tensuradoom:dimensional_bullet"
                ), entry -> entry instanceof String);

        grantToSubordinates = builder
                .comment("Whether Gun Devil Factor should grant skills to subordinates")
                .define("grant_to_subordinates", true);

        evolutionSkillGrant = builder
                .comment("Whether Gun Devil should gain a random skill upon evolution")
                .define("evolution_skill_grant", true);

        builder.pop();

        builder.push("mob_farm_skill");

        // Entries are entity ids; like random_skills, the check only requires strings, so a
        // mistyped id is kept as written.
        mobFarmBlacklist = builder
                .comment("List of mob IDs that cannot be captured by Mob Farm Skill.",
                         "Format: 'modid:entity_id' (e.g., 'tensura:clone_default')")
                .defineList("blacklist", Arrays.asList(
                        "tensura:clone_default",
                        "tensura:clone_slim",
                        "customnpcs:customnpc",
                        "minecraft:arrow",
                        "minecraft:item",
                        "minecraft:end_crystal"
                ), entry -> entry instanceof String);

        // The default is 0.04, and the spec limits values to 0.0 through 1.0, so a file can set at
        // most a 100% bonus per extra mob.
        mobFarmExpBonusPerExtra = builder
                .comment("Bonus EXP gain per mob captured past the 3 minute timer cap (as a decimal, e.g., 0.04 for 4%)")
                .defineInRange("exp_bonus_per_extra", 0.04, 0.0, 1.0);

        builder.pop();
    }

    public static void register() {
        // The builder only collects definitions; the constructor must fill it before build(), or
        // the built spec would hold no keys.
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        INSTANCE = new AddonOfDoomConfig(builder);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, builder.build(), "tensuradoom-common.toml");
    }

    @SubscribeEvent
    public static void onConfigReload(final ModConfigEvent.Reloading event) {
        if (!event.getConfig().getModId().equals("tensuradoom")) return;
    }
}
