/*
 * Gives the player a rifle item and sixteen heavy ammo on a key press, and boosts bullet damage
 * while the skill is toggled and that rifle is held. onTick re-evaluates the boost on every tick
 * and adds or removes one attribute modifier keyed by BULLET_DAMAGE_MODIFIER_ID. onToggleOn and
 * onToggleOff apply or clear it at once. Bullet Attack Nullification is granted on learning, and
 * again once mastered if the player lacks it.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.compat.superb.SuperbProjectileQueries;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 50 Calibre Sniper — grants a sniper rifle with boosted bullet damage.
 * <p>
 * Activating the skill gives the rifle and heavy ammo; while toggled and holding
 * the rifle, bullet damage is boosted. Learning the skill grants Bullet Attack Nullification.
 */
public class FiftyCalSniperSkill extends Skill {

    /**
     * Fixed id so the boost can be looked up and removed, and is added at most once.
     */
    private static final ResourceLocation BULLET_DAMAGE_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "fifty_cal_sniper");

    public FiftyCalSniperSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/jfk.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        // Always false, so no EP gain ever satisfies this acquisition check.
        return false;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking is never gated, so onTick can take the boost off after a toggle-off or a weapon
        // swap.
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Applies the boost on the toggle itself rather than waiting for the next tick.
        onTick(instance, entity);
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attr = entity.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        if (attr == null) return;

        boolean shouldBoost = instance.isToggled()
                && SuperbProjectileQueries.isHoldingSpecificGun(entity, DoomSkillGuns.FIFTY_CAL_SUPERB_ITEM);

        // Not toggled, or not holding this rifle, means the modifier must be gone; removing an
        // absent id is harmless.
        if (!shouldBoost) {
            attr.removeModifier(BULLET_DAMAGE_MODIFIER_ID);
            return;
        }

        // Vanilla throws if a modifier with the same id is added twice, so it is added only when
        // missing.
        if (attr.getModifier(BULLET_DAMAGE_MODIFIER_ID) == null) {
            AttributeModifier modifier = new AttributeModifier(
                    BULLET_DAMAGE_MODIFIER_ID, 8.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            attr.addPermanentModifier(modifier);
        }

        // Covers a mastered skill whose owner lacks nullification, for example if the skill was
        // learned by a non-player.
        if (instance.isMastered(entity)
                && !SkillUtils.hasSkill(entity, SkillRegistration.BULLET_ATTACK_NULLIFICATION.get())) {
            SkillHelper.learnSkill(entity, SkillRegistration.BULLET_ATTACK_NULLIFICATION.get());
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attr = entity.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        if (attr != null) {
            attr.removeModifier(BULLET_DAMAGE_MODIFIER_ID);
        }
    }

    @Override
    public void onLearnSkill(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Only permanent skills held by players, with non-negative mastery, grant nullification on
        // learning.
        if (instance.getMastery() >= 0.0D && !instance.isTemporarySkill() && entity instanceof Player) {
            SkillHelper.learnSkill(entity, SkillRegistration.BULLET_ATTACK_NULLIFICATION.get());
        }
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 500000.0;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        if (entity.level().isClientSide()) return;

        if (entity instanceof Player player) {
            Level level = player.level();

            if (this.isOutOfEnergy(entity, instance, mode, 1.0F)) {
                return;
            }

            // An unregistered id resolves to the empty air stack, which the next check rejects.
            ItemStack rifle = new ItemStack(BuiltInRegistries.ITEM.get(DoomSkillGuns.FIFTY_CAL_SUPERB_ITEM));
            if (rifle.isEmpty()) return;

            boolean mainHandEmpty = player.getMainHandItem().isEmpty();
            boolean offHandEmpty = player.getOffhandItem().isEmpty();
            boolean given = false;

            // The rifle goes to the main hand if free, otherwise the off hand; with both hands
            // full nothing is given, but the energy check has already passed.
            if (mainHandEmpty) {
                player.setItemInHand(InteractionHand.MAIN_HAND, rifle);
                given = true;
            } else if (offHandEmpty) {
                player.setItemInHand(InteractionHand.OFF_HAND, rifle);
                given = true;
            }

            if (given) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }

            // Ammo is handed out even when no hand was free for the rifle.
            Item heavyAmmoItem = BuiltInRegistries.ITEM.get(
                    ResourceLocation.fromNamespaceAndPath("superbwarfare", "heavy_ammo"));
            if (heavyAmmoItem != null) {
                ItemStack ammo = new ItemStack(heavyAmmoItem);
                if (!ammo.isEmpty()) {
                    // Sixteen rounds are added through addItem, so a full inventory is left to
                    // vanilla handling.
                    player.addItem(new ItemStack(heavyAmmoItem, 16));
                }
            }
        }
    }
}
