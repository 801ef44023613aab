/*
 * Builds the NeoForge common config spec: hao_chance sits at top level, then the mob_farm and
 * compat sections are opened with push and closed with pop in static blocks. Static initialisers
 * run in textual order, so each define lands in whichever section is open at that point. SPEC is
 * built last, after the final pop; moving a field or block changes its TOML path. Each getter
 * returns the current value of its entry via get().
 */
package com.renravia.tensuradoom.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Runtime config ({@code tensuradoom-common.toml}). {@code hao_chance}: see {@link #haoChance()}.
 */
public final class DoomConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Default 100 gives a 1 in 100 chance of rolling 1; the minimum of 1 makes every roll a 1.
     */
    public static final ModConfigSpec.IntValue HAO_CHANCE = BUILDER
            .comment(
                    "When generating a Conqueror roll, a uniform roll in [1, hao_chance] is used; roll 1 means the player has Conqueror's Haki."
            )
            .defineInRange("hao_chance", 100, 1, 1_000_000);

    static {
        BUILDER.push("mob_farm");
    }

    /**
     * The default of 144,000 ticks is 7,200 seconds, or two hours.
     */
    public static final ModConfigSpec.IntValue MOB_FARM_BASE_TIMER_TICKS = BUILDER
            .comment("Starting tick interval before the first simulated kill per mob stack (20 ticks = 1 second).")
            .defineInRange("base_timer_ticks", 144_000, 20, Integer.MAX_VALUE - 8);

    public static final ModConfigSpec.IntValue MOB_FARM_MIN_TIMER_TICKS = BUILDER
            .comment("Floor for drop timer after many captures (cooldown cap).")
            .defineInRange("min_timer_ticks", 3600, 1, Integer.MAX_VALUE - 8);

    /**
     * Traced with the defaults: 3 mobs give 144000 / 1.05^2 ≈ 130,612 ticks, and the 3,600 floor
     * is reached at 77 mobs. A divisor of 1.0 means no reduction.
     */
    public static final ModConfigSpec.DoubleValue MOB_FARM_TIMER_DIVISOR = BUILDER
            .comment("Per extra captured mob, effective timer is base / divisor^(count-1), then clamped to min.")
            .defineInRange("timer_divisor", 1.05, 1.0, 10.0);

    /**
     * Applies only once the timer has reached its floor; the range is 0 to 1 per extra mob.
     */
    public static final ModConfigSpec.DoubleValue MOB_FARM_EXP_BONUS_PER_EXTRA = BUILDER
            .comment("When at min timer, extra XP multiplier per mob beyond the first in that stack.")
            .defineInRange("exp_bonus_per_extra_past_cap", 0.04, 0.0, 1.0);

    static {
        BUILDER.pop();
        BUILDER.push("compat");
    }

    public static final ModConfigSpec.BooleanValue SANITIZE_ITEM_ATTRIBUTE_HOLDERS = BUILDER
            .comment(
                    "When true, periodically fixes or removes broken attribute_modifiers on item stacks (Direct/unregistered Attribute holders). " +
                            "Prevents IllegalStateException on world save from mods that attach invalid attribute data to gear.")
            .define("sanitize_item_attribute_holders", true);

    /**
     * The range 0 to 1200 spans login only up to once per minute.
     */
    public static final ModConfigSpec.IntValue SANITIZE_ITEM_ATTRIBUTE_INTERVAL_TICKS = BUILDER
            .comment("How often (in ticks) to re-scan the player inventory while logged in. 0 = only on login. Default 100 (5s).")
            .defineInRange("sanitize_item_attribute_interval_ticks", 100, 0, 1200);

    public static final ModConfigSpec.BooleanValue DEBUG_ATTRIBUTE_SANITIZER = BUILDER
            .comment("Logs each stripped item attribute modifier (verbose).")
            .define("debug_attribute_sanitizer", false);

    public static final ModConfigSpec.BooleanValue DEBUG_SUPERB_BULLET_DAMAGE = BUILDER
            .comment("Logs when bullet_damage_multiplier is applied to Superb Warfare projectile damage (verbose).")
            .define("debug_superb_bullet_damage", false);

    static {
        BUILDER.pop();
    }

    /**
     * Must follow the last pop so that every define above is part of the built spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private DoomConfig() {
    }

    /**
     * N for gaining Haki roll check.
     */
    public static int haoChance() {
        return HAO_CHANCE.get();
    }

    public static int mobFarmBaseTimerTicks() {
        return MOB_FARM_BASE_TIMER_TICKS.get();
    }

    public static int mobFarmMinTimerTicks() {
        return MOB_FARM_MIN_TIMER_TICKS.get();
    }

    public static double mobFarmTimerDivisor() {
        return MOB_FARM_TIMER_DIVISOR.get();
    }

    public static double mobFarmExpBonusPerExtraPastCap() {
        return MOB_FARM_EXP_BONUS_PER_EXTRA.get();
    }

    public static boolean sanitizeItemAttributeHolders() {
        return SANITIZE_ITEM_ATTRIBUTE_HOLDERS.get();
    }

    public static int sanitizeItemAttributeIntervalTicks() {
        return SANITIZE_ITEM_ATTRIBUTE_INTERVAL_TICKS.get();
    }

    public static boolean debugAttributeSanitizer() {
        return DEBUG_ATTRIBUTE_SANITIZER.get();
    }

    public static boolean debugSuperbBulletDamage() {
        return DEBUG_SUPERB_BULLET_DAMAGE.get();
    }

    /**
     * A fixed string matching the file named in the class comment; it is not derived from SPEC.
     */
    public static String fileName() {
        return "tensuradoom-common.toml";
    }
}
