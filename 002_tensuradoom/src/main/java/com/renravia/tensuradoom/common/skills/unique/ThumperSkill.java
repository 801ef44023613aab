/*
 * Gives players a toggleable unique skill whose press summons a Thumper gun item into an empty
 * hand. onPressed acts only on the server and only for players. It runs the skill's energy check,
 * builds a stack from the registry id in DoomSkillGuns, and places it in the main hand or else the
 * off hand. If neither hand is empty, nothing is placed and no click sound plays.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThumperSkill extends Skill {

    public ThumperSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/thumpedon.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // Only players may toggle it. Any other living entity is refused.
        return living instanceof Player;
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        // Flat 2000 for any entity, instance and mode.
        return 2000D;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        if (entity.level().isClientSide() || !(entity instanceof Player player)) {
            return;
        }

        // When isOutOfEnergy reports true, the press does nothing further.
        if (this.isOutOfEnergy(entity, instance, mode, 1F)) {
            return;
        }

        Level level = player.level();
        // An id absent from the item registry resolves to air, so the empty-stack check ends the
        // press silently.
        ItemStack gun = new ItemStack(BuiltInRegistries.ITEM.get(DoomSkillGuns.THUMPER_SUPERB_ITEM));
        if (gun.isEmpty()) {
            return;
        }

        // Main hand first, then off hand. With both full the press returns before the click sound.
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
}
