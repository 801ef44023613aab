/*
 * Provides a unique skill with two modes that the player switches between, and onPressed acts only
 * on the server. Mode 0 puts a new Superb Warfare pistol stack into an empty hand. Mode 1 casts a
 * ray up to 200 blocks along the player's view. It saves the centre of the block space in front of
 * the aimed face, plus the dimension id, in the skill instance's tag. Learning the skill takes
 * 2,000,000 magicules from a server player's existence storage. Toggling it off deletes the four
 * waypoint keys that mode 1 writes.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class WormholeShotSkill extends Skill {
    public WormholeShotSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/wormhole.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        // Returns false for every player and EP amount, so this requirement check never lets the
        // skill be acquired.
        return false;
    }

    @Override
    public void onLearnSkill(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Only server players pay the magicule deduction; any other living entity learns the skill
        // without it.
        if (entity instanceof ServerPlayer sp) {
            IExistence existence = TensuraStorages.getExistenceFrom(sp);
            existence.setMagicule(existence.getMagicule() - 2000000.0);
            existence.markDirty();
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 0;
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Removing a key that is absent from a CompoundTag does nothing, so toggling off without a
        // saved waypoint is harmless.
        CompoundTag tag = instance.getOrCreateTag();
        tag.remove("WaypointX");
        tag.remove("WaypointY");
        tag.remove("WaypointZ");
        tag.remove("WaypointDimension");
        instance.markDirty();
    }

    @Override
    public int getModes(ManasSkillInstance instance) {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, ManasSkillInstance instance, int mode, boolean reverse) {
        if (reverse) {
            // Both directions map 0 to 1 and every other value to 0, so with two modes reverse
            // cycling gives the same result as forward cycling.
            return mode == 0 ? 1 : 0;
        }
        return mode == 0 ? 1 : 0;
    }

    @Override
    public Component getModeName(ManasSkillInstance instance, int mode) {
        return switch (mode) {
            case 0 -> Component.translatable("tensuradoom.skill.mode.wormhole_shot.create_gun");
            case 1 -> Component.translatable("tensuradoom.skill.mode.wormhole_shot.waypoint");
            default -> Component.translatable("tensuradoom.skill.mode.wormhole_shot.create_gun");
        };
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // Client-side presses and non-player entities return before any energy check, item
        // creation or tag write.
        if (entity.level().isClientSide() || !(entity instanceof Player player)) {
            return;
        }

        Level level = player.level();

        if (mode == 0) {
            // Create gun mode
            if (this.isOutOfEnergy(entity, instance, mode, 1.0f)) {
                return;
            }

            // The item registry falls back to air for an id it does not hold, so an absent Superb
            // item gives an empty stack and the next check stops the press.
            ItemStack gun = new ItemStack(BuiltInRegistries.ITEM.get(DoomSkillGuns.WORMHOLE_SHOT_SUPERB_ITEM));
            if (gun.isEmpty()) {
                return;
            }

            // Give gun to player's hand (prefer main hand, fallback to offhand)
            if (player.getMainHandItem().isEmpty()) {
                player.setItemInHand(InteractionHand.MAIN_HAND, gun);
            } else if (player.getOffhandItem().isEmpty()) {
                player.setItemInHand(InteractionHand.OFF_HAND, gun);
            } else {
                return; // Both hands full
            }

            // A null player argument sends the sound to every nearby listener, including the
            // player who pressed.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), 
                SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0f, 1.0f);
        } else {
            // Waypoint mode: use aimed block face
            Vec3 eye = player.getEyePosition(1.0f);
            // The view vector has unit length, so scaling it by 200 puts the ray's end 200 blocks
            // ahead of the eyes.
            Vec3 reach = eye.add(player.getViewVector(1.0f).scale(200.0));
            // OUTLINE tests block outline shapes, and Fluid.NONE lets the ray pass through water
            // and lava to reach the block behind them.
            BlockHitResult result = level.clip(new ClipContext(eye, reach, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
            // Aimed at no block within reach: no waypoint is saved.
            if (result.getType() == HitResult.Type.MISS) return;
            BlockPos pos = result.getBlockPos().relative(result.getDirection());

            // Store waypoint in skill instance data
            CompoundTag tag = instance.getOrCreateTag();
            tag.putDouble("WaypointX", pos.getX() + 0.5);
            tag.putDouble("WaypointY", pos.getY() + 0.5);
            tag.putDouble("WaypointZ", pos.getZ() + 0.5);
            // Stores the level's resource location as a string, such as minecraft:overworld, next
            // to the coordinates.
            tag.putString("WaypointDimension", level.dimension().location().toString());
            instance.markDirty();

            level.playSound(null, player.getX(), player.getY(), player.getZ(), 
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }
}
