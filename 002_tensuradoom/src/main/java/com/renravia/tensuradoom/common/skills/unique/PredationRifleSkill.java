/*
 * Provides a toggleable unique skill with two separate entry points. onPressed runs on the server
 * and only for players. Once the energy check passes, it places a newly created predation rifle
 * item in the first empty hand, main hand before off hand. The static stealSkillsFromKill teaches
 * a player the eligible learned skills of a killed entity. Each candidate is filtered by
 * canStealSkill and by what the player already has, then offered to the SKILL_PLUNDER event, which
 * may veto it or swap the skill. Stolen skills inherit the remove time of the player's own
 * Predation Rifle instance, and a gold chat message plus a level-up sound report the result.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraEntityTags;
import io.github.manasmods.tensura.data.TensuraSkillTags;
import io.github.manasmods.tensura.event.TensuraSkillEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PredationRifleSkill extends Skill {

    public PredationRifleSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/usbgun.png");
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
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        // Flat 5000 whatever the entity, instance or mode.
        return 5000D;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // Client calls and non-player entities return here, before any energy check.
        if (entity.level().isClientSide() || !(entity instanceof Player player)) {
            return;
        }

        if (this.isOutOfEnergy(entity, instance, mode, 1F)) {
            return;
        }

        Level level = player.level();
        // BuiltInRegistries.ITEM falls back to air for an unknown id, and air makes an empty
        // stack, so the isEmpty check stops the press before anything is placed.
        ItemStack gun = new ItemStack(BuiltInRegistries.ITEM.get(DoomSkillGuns.PREDATION_RIFLE_SUPERB_ITEM));
        if (gun.isEmpty()) {
            return;
        }

        // The main hand is tried first, then the off hand. With both full the method returns
        // without placing the gun or playing the click.
        if (player.getMainHandItem().isEmpty()) {
            player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        } else if (player.getOffhandItem().isEmpty()) {
            player.setItemInHand(InteractionHand.OFF_HAND, gun);
        } else {
            return;
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    public static void stealSkillsFromKill(Player player, LivingEntity killedEntity) {
        // Entity types tagged NO_SKILL_PLUNDER yield nothing, not even a message.
        if (killedEntity.getType().is(TensuraEntityTags.NO_SKILL_PLUNDER)) {
            return;
        }

        ManasSkillInstance predationInstance =
                SkillAPI.getSkillsFrom(player).getSkill(SkillRegistration.PREDATION_RIFLE.get()).orElse(null);
        // Every learned skill gets the same remove time as the player's own Predation Rifle
        // instance. -1 is passed when the player does not have that skill.
        int removeTime = predationInstance != null ? predationInstance.getRemoveTime() : -1;

        // Iterates over a copied list rather than the killed entity's own collection.
        List<ManasSkillInstance> targetSkills = new ArrayList<>(SkillAPI.getSkillsFrom(killedEntity).getLearnedSkills());
        List<MutableComponent> stolenNames = new ArrayList<>();
        int stolenCount = 0;

        for (ManasSkillInstance skillInstance : targetSkills) {
            if (!canStealSkill(skillInstance)) {
                continue;
            }

            // Skills the player already has are skipped. The check uses the original skill, before
            // any replacement by the plunder event.
            if (SkillUtils.hasSkill(player, skillInstance.getSkill())) {
                continue;
            }

            Changeable<ManasSkill> changeable = Changeable.of(skillInstance.getSkill());
            // Listeners may veto this skill, which skips it, or replace the skill held in the
            // Changeable. A replacement set to null is skipped just below.
            if (TensuraSkillEvents.SKILL_PLUNDER.invoker().plunder(killedEntity, player, false, changeable).isFalse()) {
                continue;
            }

            ManasSkill toLearn = changeable.get();
            if (toLearn == null) {
                continue;
            }

            // Only skills that learnSkill accepts are counted and named, so stolenCount always equals
            // stolenNames.size().
            if (SkillHelper.learnSkill(player, toLearn, removeTime)) {
                stolenNames.add(toLearn.getName().copy());
                stolenCount++;
            }
        }

        if (stolenCount <= 0) {
            return;
        }

        // stolenNames is non-empty here because stolenCount > 0. Stealing A then B gives
        // "Predation Rifle stole 2 skill(s): A, B", with the gold style applied to the whole
        // message.
        MutableComponent joinedNames = stolenNames.get(0);
        for (int i = 1; i < stolenNames.size(); i++) {
            joinedNames = joinedNames.append(Component.literal(", ")).append(stolenNames.get(i));
        }

        player.sendSystemMessage(Component.literal("Predation Rifle stole " + stolenCount + " skill(s): ")
                .append(joinedNames)
                .withStyle(ChatFormatting.GOLD));

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    private static boolean canStealSkill(ManasSkillInstance instance) {
        // Temporary skills and any with negative mastery are refused. Mastery 0 still passes.
        if (instance.isTemporarySkill() || instance.getMastery() < 0D) {
            return false;
        }

        if (instance.is(TensuraSkillTags.NO_PLUNDERING)) {
            return false;
        }

        ManasSkill skill = instance.getSkill();
        // Only Tensura Skill subclasses expose a SkillType, so any other ManasSkill is refused.
        if (!(skill instanceof Skill tensuraSkill)) {
            return false;
        }

        // UNIQUE and ULTIMATE are compared as constants, MAGIC and BATTLEWILL by enum name string.
        // Every other type is stealable.
        SkillType type = tensuraSkill.getType();
        String typeName = type.name();
        return type != SkillType.UNIQUE && type != SkillType.ULTIMATE
                && !"MAGIC".equals(typeName) && !"BATTLEWILL".equals(typeName);
    }
}
