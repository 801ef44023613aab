package com.renravia.tensuradoom.common.skills.extra;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.compat.superb.SuperbWarfareBulletSpawner;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SoundRegistration;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Extra skill &quot;Bullet Manipulation&quot;: magic bullets, +50% bullet damage modifier while on,
 * shot cooldown, magicule cost per shot, cannot be acquired by leveling.
 */
public class BulletManipulationSkill extends Skill {

    /**
     * A separate id lets this stack with Bullet Domination: 1.0 becomes 1.5 alone, or 4.5 with
     * both on.
     */
    private static final ResourceLocation BULLET_DAMAGE_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_manipulation");

    public BulletManipulationSkill() {
        super(Skill.SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/american.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false; // Cannot be acquired normally
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        // Flat cost per shot, five times Bullet Domination's 20000.
        return 100000D;
    }

    @Override
    public int getMaxMastery() {
        return 100;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Add 50% bullet damage multiplier when skill is toggled on
        AttributeInstance attr = entity.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        // Entities without this attribute get no damage bonus, and no error is raised.
        if (attr == null) return;

        // Remove any existing modifier with this ID, then add new one
        attr.removeModifier(BULLET_DAMAGE_MODIFIER_ID);

        // Add a modifier that increases bullet damage by 50% (ADD_MULTIPLIED_TOTAL makes it multiply the final result)
        // 0.5 = +50% (multiply total by 1.5, i.e., base * 1.5 = base + 50%)
        AttributeModifier modifier = new AttributeModifier(
                BULLET_DAMAGE_MODIFIER_ID,
                0.5D, // 0.5 = +50%
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        );
        // addPermanentModifier rejects an id that is already present, which is why the old
        // modifier is removed first.
        attr.addPermanentModifier(modifier);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Remove bullet damage multiplier when skill is toggled off
        AttributeInstance attr = entity.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        if (attr != null) {
            attr.removeModifier(BULLET_DAMAGE_MODIFIER_ID);
        }
    }

    /**
     * Order is cooldown check, magicule check, set cooldown, shot, then mastery. A failed magicule
     * check leaves the cooldown untouched.
     */
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // Non-player entities pressing the skill do nothing.
        if (!(entity instanceof Player player)) return;

        // Check cooldown (cooldown is tracked per mode)
        if (instance.getCoolDown(mode) > 0) return;

        // Runs only after the cooldown check, so a press during cooldown is never checked for
        // magicule.
        int cost = (int) Math.ceil(getMagiculeCost(player, instance, mode));

        // Check for sufficient magicule
        double lacked = EnergyHelper.isOutOfMagiculeConsuming(player, cost);
        // Lacking magicule returns before the cooldown is set, so the player can retry at once.
        if (lacked > 0) return; // Not enough magicule, do nothing

        // Set cooldown before shooting
        instance.setCoolDown(4, mode);

        // Shoot a magic bullet
        shootMagicBullet(player);

        // Mastery is added once the magicule check passes, even when spawnSkillBullet returned
        // false.
        addMasteryPoint(instance, entity);
    }

    /**
     * Shoot a magic bullet using Bullet Manipulation skill gun profile.
     */
    private void shootMagicBullet(Player player) {
        Level level = player.level();
        Vec3 lookVec = player.getLookAngle();
        Vec3 startPos = player.getEyePosition(1.0F);
        
        // Spawn bullet using Superb Warfare API
        boolean success = SuperbWarfareBulletSpawner.spawnSkillBullet(
                level, player, startPos, lookVec, DoomSkillGuns.BULLET_MANIPULATION_SKILL_GUN_ID
        );
        
        // Sound, particle and arm swing happen only after a successful spawn.
        if (success) {
            // Play shooting sound effect (slightly quieter than Domination)
            level.playSound(
                    null,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    SoundRegistration.M4A1_SHOOT.get(),
                    SoundSource.PLAYERS,
                    0.8F,  // volume (slightly quieter)
                    1.0F   // pitch
            );
            
            // Particle effects on server side (muzzle flash)
            if (level instanceof ServerLevel serverLevel) {
                // Explosion particle at muzzle
                serverLevel.sendParticles(ParticleTypes.EXPLOSION,
                        player.getX(),
                        player.getY() + player.getEyeHeight(),
                        player.getZ(),
                        0, lookVec.x * 0.1, lookVec.y * 0.1, lookVec.z * 0.1, 1.0);
            }
            
            // Passing true sends the swing to tracking clients as well.
            player.swing(InteractionHand.MAIN_HAND, true);
        }
    }
}
