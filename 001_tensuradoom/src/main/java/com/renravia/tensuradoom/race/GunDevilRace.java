/*
 * Defines a race built on DevilLordRace with fixed stat values, permanent flight, one intrinsic
 * skill and no further evolutions. Each tick, raceTick runs the parent's tick and then keeps the
 * flight flag switched on. Evolution progress combines base EP, measured against 55 million, with
 * used demon essence, measured against 500, and getRequirementsForRendering shows those same two
 * constants. When evolution rewards fire, the parent's rewards run first. Then, if the config
 * allows it, the player learns one of seven gun skills chosen at random, and server-side players
 * are told which one.
 */
package com.renravia.tensuradoom.race;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.daemon.DevilLordRace;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.renravia.tensuradoom.config.AddonOfDoomConfig;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;

public class GunDevilRace extends DevilLordRace {

    /**
     * Shared by the percentage calculation and the requirement text, so changing a value here
     * updates both.
     */
    private static final double EP_REQUIREMENT = 55_000_000.0;
    private static final int DEMON_ESSENCE_REQUIREMENT = 500;

    public double getBaseHealth() {
        return 10000.0;
    }

    public double getSpiritualHealthMultiplier() {
        return 30.0;
    }

    public float getPlayerSize() {
        return 4.0F;
    }

    public double getBaseAttackDamage() {
        return 25.0;
    }

    public double getBaseAttackSpeed() {
        return 7.0;
    }

    public double getKnockbackResistance() {
        return 700.0;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    public double getMovementSpeed() {
        return 0.12F;
    }

    public double getSprintSpeed() {
        return 0.45F;
    }

    @Override
    public boolean isSpiritual() {
        return super.isSpiritual();
    }

    @Override
    public boolean isDivine() {
        return super.isDivine();
    }

    public boolean canFly() {
        return true;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(8_000_000.0, 9_500_000.0);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(8_000_000.0, 9_500_000.0);
    }

    @Override
    public void raceTick(Player player) {
        super.raceTick(player);
        // canFly() returns true, so each tick turns the ability flag back on if something cleared
        // it. m_6885_ is called only on that change, not on every tick.
        if (canFly() && !player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
        }
    }

    /**
     * Builds a new mutable list on each call, holding only the gun devil factor skill.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> skills = new ArrayList<>();
        skills.add(SkillRegistration.GUN_DEVIL_FACTOR.get());
        return skills;
    }

    public List<Race> getNextEvolutions(Player player) {
        // Does not evolve
        return new ArrayList<>();
    }

    /**
     * Each share grows linearly and is capped: 27.5 million EP gives 45 and 250 essence gives 5,
     * for 50 in total. 110 million EP still gives only 90, so non-negative inputs stay within 0 to
     * 100.
     */
    public double getEvolutionPercentage(Player player) {
        // EP gives up to 90%, used Demon Essence up to 10%
        // Requirements: EP: 55 million, Demon Essence: 500 items

        double ep = 0;
        double demonEssence = 0;

        // Client side: use local player stats
        if (player.f_19853_.f_46443_) {
            // A player that is neither a LocalPlayer on the client nor a ServerPlayer on the
            // server keeps both values at 0, which yields 0 percent.
            if (player instanceof LocalPlayer localPlayer) {
                ep = TensuraPlayerCapability.getBaseEP(player);
                // Both sides read the same stat key for the demon essence item, each from its own
                // side's stats counter.
                demonEssence = localPlayer.m_108630_().m_13015_(
                    Stats.f_12982_.m_12902_(TensuraMobDropItems.DEMON_ESSENCE.get())
                );
            }
        } else {
            // Server side: use server player stats
            if (player instanceof ServerPlayer serverPlayer) {
                ep = TensuraPlayerCapability.getBaseEP(player);
                demonEssence = serverPlayer.m_8951_().m_13015_(
                    Stats.f_12982_.m_12902_(TensuraMobDropItems.DEMON_ESSENCE.get())
                );
            }
        }

        // Calculate percentage based on requirements
        double epPercentage = Math.min((ep / EP_REQUIREMENT) * 90.0, 90.0);
        // The division by the int constant happens in double arithmetic because demonEssence is a
        // double, so partial counts are not truncated.
        double demonEssencePercentage = Math.min((demonEssence / DEMON_ESSENCE_REQUIREMENT) * 10.0, 10.0);

        return epPercentage + demonEssencePercentage;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        // Display requirements in evolution menu
        List<Component> requirements = new ArrayList<>();
        // The %,.0f format drops decimals and adds the default locale's grouping separators, so
        // 55000000.0 prints as 55,000,000 in English locales.
        requirements.add(Component.m_237110_("tensuradoom.evolution_menu.ep_requirement",
            String.format("%,.0f", EP_REQUIREMENT)));
        requirements.add(Component.m_237110_("tensuradoom.evolution_menu.demon_essence",
            DEMON_ESSENCE_REQUIREMENT));
        return requirements;
    }

    @Override
    public void triggerEvolutionRewards(Player player) {
        // The race check runs after the parent's rewards, so the skill is granted only when the
        // player's stored race is this race and the config flag is set.
        super.triggerEvolutionRewards(player);

        // Learn a random gun devil skill upon evolution
        if (TensuraPlayerCapability.getRace(player) instanceof GunDevilRace && AddonOfDoomConfig.INSTANCE.evolutionSkillGrant.get()) {
            // List of gun devil skills
            List<ManasSkill> availableSkills = List.of(
                SkillRegistration.FIFTY_CAL_SNIPER.get(),
                SkillRegistration.MARKSMAN.get(),
                SkillRegistration.LEVIATHAN_SHOTGUN.get(),
                SkillRegistration.PREDATION_RIFLE.get(),
                SkillRegistration.VISIONARY.get(),
                SkillRegistration.THUMPER.get(),
                SkillRegistration.DIMENSIONAL_BULLET.get()
            );

            // Choose a random skill
            ManasSkill randomSkill = availableSkills.get(player.m_217043_().m_188503_(availableSkills.size()));

            // Learn the skill
            SkillUtils.learnSkill(player, randomSkill);

            // Notify the player
            if (player instanceof ServerPlayer) {
                // Only a ServerPlayer gets the gold chat message, although the skill is learned on
                // either side. The text is built in English here rather than from a translation
                // key.
                player.m_213846_(Component.m_237113_("You gained the skill: " + randomSkill.getName().getString())
                    .m_130940_(ChatFormatting.GOLD));
            }
        }
    }
}
