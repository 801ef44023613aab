/*
 * Gives a handgun in one mode and, in the other, a charge-and-release bullet damage buff that
 * lasts for a set time. In mode 1 the first press starts a charge whose state is stored in the
 * skill instance's tag. onHeld then reports progress every 20 ticks, and a second press converts
 * the charged time into a modifier strength and an end time. onTick removes the modifier once the
 * game time passes that end time. Mode 0 costs energy and places the gun in a free hand.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.core.registration.ModAttributes;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class HolyHandgunSkill extends Skill {

    /**
     * One id is shared by the release step and the expiry in onTick, so a new release replaces
     * rather than stacks the buff.
     */
    private static final ResourceLocation SMITEFUL_BOOST_ID =
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "holy_handgun_smiteful");
    private static final String TAG_CHARGING = "smitefulCharging";
    private static final String TAG_CHARGE_START = "smitefulChargeStart";
    private static final String TAG_CHARGE_LAST_FEEDBACK = "smitefulLastFeedback";
    /**
     * Charge time is capped at 100 ticks, five seconds at 20 ticks per second.
     */
    private static final int MAX_CHARGE_TICKS = 100;

    public HolyHandgunSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/holy.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public int getModes(ManasSkillInstance instance) {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, ManasSkillInstance instance, int mode, boolean reverse) {
        return mode == 0 ? 1 : 0;
    }

    @Override
    public Component getModeName(ManasSkillInstance instance, int mode) {
        return mode == 1
                ? Component.translatable("tensuradoom.skill.mode.holy_handgun.smiteful_condensation")
                : Component.translatable("tensuradoom.skill.mode.holy_handgun.create_gun");
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        // The charge mode is free, and its branch in onPressed returns before the energy check;
        // creating the gun costs 100000.
        return mode == 1 ? 0.0D : 100000.0D;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Expire smiteful multiplier buff when its end time passes.
        AttributeInstance bulletDamage = entity.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        if (bulletDamage == null) return;

        CompoundTag tag = instance.getOrCreateTag();
        // getLong returns 0 for a missing key, so end > 0 means a buff is active; the key is
        // removed after expiry so this runs once.
        long end = tag.getLong("smitefulEndTime");
        if (end > 0L && entity.level().getGameTime() > end) {
            bulletDamage.removeModifier(SMITEFUL_BOOST_ID);
            tag.remove("smitefulEndTime");
            instance.markDirty();
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int mode) {
        if (entity.level().isClientSide() || !(entity instanceof Player player)) return false;

        if (mode == 1 /* Smiteful condensation */) {
            CompoundTag tag = instance.getOrCreateTag();
            // Holding outside an active charge does nothing.
            if (!tag.getBoolean(TAG_CHARGING)) {
                return false;
            }
            long now = entity.level().getGameTime();
            long lastFeedback = tag.getLong(TAG_CHARGE_LAST_FEEDBACK);
            // At most one progress message per 20 ticks, measured from the charge start or the
            // last message.
            if (now - lastFeedback >= 20L) {
                long startTick = tag.getLong(TAG_CHARGE_START);
                // Clamped to 0..100; for example, 40 ticks held gives 40 and a 40 percent message.
                int chargeTicks = (int) Math.min(MAX_CHARGE_TICKS, Math.max(0L, now - startTick));
                int percent = (int) Math.round((chargeTicks * 100.0) / MAX_CHARGE_TICKS);

                player.sendSystemMessage(Component.translatable(
                        "tensuradoom.skill.holy_handgun.smiteful_charge_progress",
                        percent));
                tag.putLong(TAG_CHARGE_LAST_FEEDBACK, now);
                instance.markDirty();
            }
            // Returns true only while a charge is in progress in mode 1.
            return true;
        }

        return false;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        if (entity.level().isClientSide()) return;

        if (entity instanceof Player player) {
            if (mode == 1 /* Smiteful condensation */) {
                AttributeInstance bulletDamage = player.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
                if (bulletDamage == null) return;

                CompoundTag tag = instance.getOrCreateTag();
                long now = player.level().getGameTime();
                boolean chargingRequested = tag.getBoolean(TAG_CHARGING);

                // The same key alternates: a press with no charge flag starts one, and the next
                // press releases it.
                if (!chargingRequested) {
                    tag.putBoolean(TAG_CHARGING, true);
                    tag.putLong(TAG_CHARGE_START, now);
                    tag.putLong(TAG_CHARGE_LAST_FEEDBACK, now);
                    player.sendSystemMessage(Component.translatable("tensuradoom.skill.holy_handgun.smiteful_charge_start"));
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.5F, 1.4F);
                    instance.markDirty();
                    return;
                } else {
                    long startTick = tag.getLong(TAG_CHARGE_START);
                    // The lower bound of 1 means an instant release counts as one tick: bonus
                    // 0.2575 and 61 ticks. The charge keeps counting after 100 ticks but is
                    // capped.
                    int chargeTicks = (int) Math.min(MAX_CHARGE_TICKS, Math.max(1L, now - startTick));

                    // Bonus: 25% at 0s charge -> 100% at 5s charge
                    double bonus = 0.25 + (0.75 * (chargeTicks / (double) MAX_CHARGE_TICKS));

                    // Duration: 3s base + one tick per charged tick (up to 8s total)
                    int totalDurationTicks = 60 + chargeTicks;

                    // Vanilla throws when a modifier id is already present, so any earlier buff is
                    // removed before adding.
                    bulletDamage.removeModifier(SMITEFUL_BOOST_ID);
                    bulletDamage.addPermanentModifier(new AttributeModifier(
                            SMITEFUL_BOOST_ID,
                            bonus,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                    ));

                    tag.putLong("smitefulEndTime", now + totalDurationTicks);
                    // Clearing the charge keys lets the next press start a new charge and stops
                    // onHeld reporting.
                    tag.remove(TAG_CHARGING);
                    tag.remove(TAG_CHARGE_START);
                    tag.remove(TAG_CHARGE_LAST_FEEDBACK);

                    MutableComponent msg = Component.translatable(
                            "tensuradoom.skill.holy_handgun.smiteful_charge_release",
                            (int) Math.round(bonus * 100.0),
                            String.format("%.1f", totalDurationTicks / 20.0));
                    player.sendSystemMessage(msg);
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.8F, 1.1F);
                    instance.markDirty();
                    return;
                }
            }

            // Reached only in mode 0 or any other mode, since mode 1 always returns above.
            if (this.isOutOfEnergy(entity, instance, mode, 1.0F)) return;

            ItemStack gun = new ItemStack(BuiltInRegistries.ITEM.get(DoomSkillGuns.HOLY_HANDGUN_SUPERB_ITEM));
            // An unregistered gun id yields the empty air stack, so nothing is handed out.
            if (gun.isEmpty()) return;

            if (player.getMainHandItem().isEmpty()) {
                player.setItemInHand(InteractionHand.MAIN_HAND, gun);
            } else if (player.getOffhandItem().isEmpty()) {
                player.setItemInHand(InteractionHand.OFF_HAND, gun);
            } else return;

            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
