package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.core.registration.SoundRegistration;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unique skill that, when pressed, puts a Superb Warfare Leviathan Shotgun into the player's first
 * free hand.
 */
public class LeviathanShotgunSkill extends Skill {

    public LeviathanShotgunSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/snakegun.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        // Never granted through the EP acquisition check.
        return false;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        // Flat cost of 5000 magicules, whatever the mode.
        return 5000;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // Runs only on the server and only for players, because the gun is placed straight into a
        // player's hand.
        if (entity.level().isClientSide() || !(entity instanceof Player player)) return;
        
        // Check energy cost
        if (this.isOutOfEnergy(entity, instance, mode, 1.0F)) return;
        
        Level level = player.level();
        
        // Get Superb Warfare's Leviathan Shotgun item
        ItemStack gun = new ItemStack(BuiltInRegistries.ITEM.get(DoomSkillGuns.LEVIATHAN_SHOTGUN_SUPERB_ITEM));
        
        // An id missing from the item registry resolves to air, and an air stack is empty, so
        // nothing is handed out.
        if (gun.isEmpty()) {
            // Silently fail if item not found
            return;
        }
        
        // Check if mainhand is empty, if not, try offhand
        if (player.getMainHandItem().isEmpty()) {
            // Put in mainhand
            player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        } else if (player.getOffhandItem().isEmpty()) {
            // Put in offhand
            player.setItemInHand(InteractionHand.OFF_HAND, gun);
        } else {
            // Neither hand is empty, give up silently (no message)
            return;
        }
        
        // Play shot sound
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundRegistration.M4A1_SHOOT.get(), SoundSource.PLAYERS,
                0.3f, 0.8f);
        
        // Spawn smoke particles
        if (level instanceof ServerLevel serverLevel) {
            // Smoke starts at eye height and drifts upward at 0.1 per tick.
            double particleX = player.getX();
            double particleY = player.getY() + player.getEyeHeight();
            double particleZ = player.getZ();
            
            // Add smoke particle
            serverLevel.sendParticles(ParticleTypes.SMOKE, particleX, particleY, particleZ, 0, 0.0, 0.1, 0.0, 1.0);
        }
        
        // Play click sound
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
