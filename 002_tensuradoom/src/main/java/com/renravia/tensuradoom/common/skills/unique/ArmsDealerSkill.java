/*
 * A unique skill that works only through its four key-press modes on the server. Skill Creation
 * and Skill Bestowing pick a random skill from a fixed pool of ids, for the caster or for the
 * nearest other player. The recipient must not already have the picked skill. Each of these two
 * modes has its own timestamp in the instance's tag, and both use the same cooldown. Apply
 * Upgrades and Deconstruct move enchantments between held items and enchanted books and have no
 * cooldown. Learning this skill also teaches the Creator unique skill.
 */
package com.renravia.tensuradoom.common.skills.unique;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.jetbrains.annotations.NotNull;

public class ArmsDealerSkill extends Skill {

    /**
     * 24000 ticks at 20 ticks per second is 1200 seconds. Creation and bestowing share this length
     * but are timed separately.
     */
    private static final long ACTION_COOLDOWN_TICKS = 24000L; // 20 minutes
    /**
     * Ids are looked up in the skill registry each time they are used; collectGrantable silently
     * skips any id that is not registered.
     */
    private static final List<ResourceLocation> SKILL_POOL = List.of(
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "fifty_cal_sniper"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_manipulation"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_domination"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "dimensional_bullet"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "wormhole_shot"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "marksman"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "optimized_marksman"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "leviathan_shotgun"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "predation_rifle"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "thumper"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "holy_handgun"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "visionary"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "mob_farm"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_attack_resistance"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_attack_nullification"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "anti_flight")
    );

    public ArmsDealerSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/arms_dealer.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false;
    }

    @Override
    public int getMaxMastery() { return 1000; }

    @Override
    public void onLearnSkill(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Auto-learn the Creator unique skill
        if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;
        if (!(entity instanceof Player player)) return;
        ManasSkill creator = UniqueSkills.CREATOR.get();
        // The hasSkill check keeps a player who already has Creator from learning it again or
        // seeing the message twice.
        if (creator != null && !SkillUtils.hasSkill(player, creator)) {
            SkillHelper.learnSkill(player, creator);
            // Sent to chat (false) rather than to the action bar, so the player keeps a record of
            // the acquisition.
            player.displayClientMessage(Component.translatable("tensura.skill.acquire", creator.getName())
                    .withStyle(Style.EMPTY.withColor(ChatFormatting.GOLD)), false);
        }
    }

    // 4 modes: Skill Creation, Skill Bestowing, Apply Upgrades, Deconstruct
    @Override
    public int getModes(ManasSkillInstance instance) {
        return 4;
    }

    @Override
    public int nextMode(LivingEntity entity, ManasSkillInstance instance, int mode, boolean reverse) {
        // Modes wrap both ways: forward from 3 gives 0, and reverse from 0 gives 3.
        if (reverse) return mode <= 0 ? 3 : mode - 1;
        return mode >= 3 ? 0 : mode + 1;
    }

    @Override
    public Component getModeName(ManasSkillInstance instance, int mode) {
        return switch (mode) {
            case 0 -> Component.translatable("tensuradoom.skill.arms_dealer.mode.skill_creation");
            case 1 -> Component.translatable("tensuradoom.skill.arms_dealer.mode.skill_bestowing");
            case 2 -> Component.translatable("tensuradoom.skill.arms_dealer.mode.apply_upgrades");
            case 3 -> Component.translatable("tensuradoom.skill.arms_dealer.mode.deconstruct");
            // Reached only for a mode outside 0 to 3.
            default -> Component.translatable("tensuradoom.skill.arms_dealer.mode.unknown");
        };
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 0;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // Client-side presses do nothing at all, and keyNumber is never used, so every key behaves
        // the same way.
        if (!(entity instanceof ServerPlayer sp)) return;
        switch (mode) {
            case 0 -> handleSkillCreation(instance, sp);
            case 1 -> handleSkillBestowing(instance, sp);
            case 2 -> handleApplyUpgrades(sp); // no cooldown
            case 3 -> handleDeconstruct(sp); // no cooldown
            default -> {}
        }
    }

    private void handleSkillCreation(ManasSkillInstance instance, ServerPlayer player) {
        CompoundTag tag = instance.getOrCreateTag();
        long now = player.level().getGameTime();
        // A missing key reads as 0. This means the first creation is allowed only once the world's
        // game time reaches 24000.
        long last = tag.getLong("armsLastCreation");
        if (now - last < ACTION_COOLDOWN_TICKS) {
            sendCooldown(player, now, last, ACTION_COOLDOWN_TICKS);
            return;
        }
        // Pick a random learnable skill not already known
        List<ManasSkill> candidates = collectGrantable(player);
        if (candidates.isEmpty()) {
            player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.no_skills_available")
                    .withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
            return;
        }
        // A uniform pick from the candidates, in the order of the pool.
        ManasSkill skill = candidates.get(player.getRandom().nextInt(candidates.size()));
        // The timestamp, mastery point and sound happen only when learning succeeds, so a failed
        // learn costs no cooldown.
        if (SkillHelper.learnSkill(player, skill)) {
            tag.putLong("armsLastCreation", now);
            instance.markDirty();
            // Add mastery progress
            addMasteryPoint(instance, player);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1f, 1f);
        }
    }

    private void handleSkillBestowing(ManasSkillInstance instance, ServerPlayer player) {
        CompoundTag tag = instance.getOrCreateTag();
        long now = player.level().getGameTime();
        long last = tag.getLong("armsLastBestow");
        if (now - last < ACTION_COOLDOWN_TICKS) {
            sendCooldown(player, now, last, ACTION_COOLDOWN_TICKS);
            return;
        }
        // Find nearby player target within a small radius
        Player target = findNearbyPlayer(player, 6.0);
        if (target == null) {
            player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.no_target")
                    .withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
            return;
        }
        // Grant a random skill from pool that the target does not have
        List<ManasSkill> candidates = collectGrantable(target);
        if (candidates.isEmpty()) {
            player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.target_has_all_skills")
                    .withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
            return;
        }
        ManasSkill skill = candidates.get(player.getRandom().nextInt(candidates.size()));
        if (SkillHelper.learnSkill(target, skill)) {
            // The cooldown timestamp and the mastery point go to the caster's instance, not to the
            // target.
            tag.putLong("armsLastBestow", now);
            instance.markDirty();
            addMasteryPoint(instance, player);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1f, 1f);
        }
    }

    private static void sendCooldown(ServerPlayer player, long now, long last, long cd) {
        // Remaining ticks are turned into whole minutes, rounded down. Example: 6000 ticks after
        // the last use, 18000 ticks remain, which is 900 s and shows as 15. Under 1200 ticks left
        // shows 0.
        long remaining = cd - (now - last);
        long secs = remaining / 20L;
        long minutes = secs / 60L;
        player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.cooldown", minutes)
                .withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
    }

    private static Player findNearbyPlayer(ServerPlayer player, double range) {
        Player best = null;
        // Starts at range squared (36 for 6.0) and compares squared distances, so no square root
        // is needed. It then shrinks to the best distance found so far, which makes each match the
        // closest yet.
        double bestDist = range * range;
        for (Player p : player.level().players()) {
            if (p == player) continue;
            if (!p.isAlive()) continue;
            double d = player.distanceToSqr(p);
            // Because of the <=, a player at exactly the same distance who appears later in the
            // list replaces the earlier one.
            if (d <= bestDist) { bestDist = d; best = p; }
        }
        // Null when no other living player is in range.
        return best;
    }

    private static List<ManasSkill> collectGrantable(Player target) {
        // registryOrThrow throws if the world has no skill registry for SkillAPI's key.
        Registry<ManasSkill> registry = target.level().registryAccess().registryOrThrow(SkillAPI.getSkillRegistryKey());
        List<ManasSkill> candidates = new ArrayList<>();
        for (ResourceLocation id : SKILL_POOL) {
            ManasSkill skill = registry.get(id);
            if (skill == null) continue;
            if (!SkillUtils.hasSkill(target, skill)) candidates.add(skill);
        }
        return candidates;
    }

    private static void handleApplyUpgrades(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // Both hands must hold something before the book type is checked, so an empty offhand gets
        // the no-items message.
        if (main.isEmpty() || off.isEmpty()) {
            player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.apply_upgrades.no_items").withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
            return;
        }
        if (!off.is(Items.ENCHANTED_BOOK)) {
            player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.apply_upgrades.offhand_not_enchanted_book").withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
            return;
        }
        // Read enchantments
        Map<Holder<Enchantment>, Integer> enchMain = getEnchantmentsCompat(main);
        Map<Holder<Enchantment>, Integer> enchBook = getEnchantmentsCompat(off);
        if (enchBook.isEmpty()) {
            player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.apply_upgrades.offhand_not_enchanted").withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
            return;
        }
        // Merge: take the higher level per enchantment
        Map<Holder<Enchantment>, Integer> merged = new HashMap<>(enchMain);
        // The book can only add enchantments or raise their levels; it never lowers one. Example:
        // main Sharpness 3 with book Sharpness 2 and Unbreaking 1 gives Sharpness 3 and Unbreaking
        // 1.
        for (Map.Entry<Holder<Enchantment>, Integer> e : enchBook.entrySet()) {
            Holder<Enchantment> ench = e.getKey();
            int lvl = e.getValue();
            int old = merged.getOrDefault(ench, 0);
            if (lvl > old) merged.put(ench, lvl);
        }
        // Apply to a copy of main-hand (keep same item type)
        ItemStack out = main.copy();
        setEnchantmentsCompat(out, merged);
        // Replace the main-hand item with the upgraded copy and consume the book
        player.setItemInHand(InteractionHand.MAIN_HAND, out);
        // The book is consumed even if the merge changed nothing.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);

        // off and main still point to the original stacks, so the message names the book and the
        // item as they were before the swap.
        player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.apply_upgrades.applied", off.getDisplayName(), main.getDisplayName()).withStyle(Style.EMPTY.withColor(ChatFormatting.GREEN)), false);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1f, 1f);
    }

    private static void handleDeconstruct(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        // An empty or unenchanted main hand is rejected before any enchantments are read.
        if (main.isEmpty() || !main.isEnchanted()) {
            player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.deconstruct.no_enchanted_item").withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
            return;
        }
        // Extract enchantments
        Map<Holder<Enchantment>, Integer> ench = getEnchantmentsCompat(main);
        // Checked again after reading, in case the enchantment component holds no entries that the
        // helper returns.
        if (ench.isEmpty()) {
            player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.deconstruct.no_enchantments").withStyle(Style.EMPTY.withColor(ChatFormatting.RED)), true);
            return;
        }
        // Create a book with those enchantments
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        setEnchantmentsCompat(book, ench);

        // Replace the player's held item with the enchanted book
        player.setItemInHand(InteractionHand.MAIN_HAND, book);

        player.displayClientMessage(Component.translatable("tensuradoom.skill.arms_dealer.deconstruct.success").withStyle(Style.EMPTY.withColor(ChatFormatting.GREEN)), false);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1f, 1f);
    }

    // The enchantments data component (stored enchantments on a book)
    private static Map<Holder<Enchantment>, Integer> getEnchantmentsCompat(ItemStack stack) {
        // Copied into a mutable HashMap so that callers can merge into it or change it without
        // touching the stack's own data.
        Map<Holder<Enchantment>, Integer> res = new HashMap<>();
        // getEnchantmentsForCrafting reads the stored enchantments when the stack is an enchanted
        // book, and the item's own enchantments otherwise. This is why the same helper works for
        // both hands.
        for (var e : EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet()) res.put(e.getKey(), e.getIntValue());
        return res;
    }

    private static void setEnchantmentsCompat(ItemStack stack, Map<Holder<Enchantment>, Integer> enchants) {
        // Sets each entry on top of what the stack already has and leaves other enchantments in
        // place. In Apply Upgrades the map already contains every enchantment of the main item, so
        // none are lost.
        EnchantmentHelper.updateEnchantments(stack, m -> enchants.forEach(m::set));
    }
}
