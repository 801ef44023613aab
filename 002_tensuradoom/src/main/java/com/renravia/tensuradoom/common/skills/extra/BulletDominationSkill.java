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
 * Extra skill &quot;Bullet Domination&quot;: magic bullets via Superb Warfare, +200% global bullet damage
 * modifier while on, magicule cost per shot, cannot be acquired by leveling.
 */
public class BulletDominationSkill extends Skill {

    /**
     * A fixed id lets toggle-off and repeated toggle-on find this same modifier. It differs from
     * Bullet Manipulation's id, so both can be active at once.
     */
    private static final ResourceLocation BULLET_DAMAGE_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_domination");

    public BulletDominationSkill() {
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
        // Flat cost per shot, whatever the mode or entity.
        return 20000D;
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
        // Add 200% bullet damage multiplier when skill is toggled on
        AttributeInstance attr = entity.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        // Entities without this attribute get no damage bonus, and no error is raised.
        if (attr == null) return;

        // Remove any existing modifier with this ID, then add new one
        attr.removeModifier(BULLET_DAMAGE_MODIFIER_ID);

        // Add a modifier that increases bullet damage by 200% (ADD_MULTIPLIED_TOTAL makes it multiply the final result)
        AttributeModifier modifier = new AttributeModifier(
                BULLET_DAMAGE_MODIFIER_ID,
                2D, // 2.0 = +200% (multiply total by 3.0, i.e., base * 3.0 = base + 200%)
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        );
        // addPermanentModifier rejects an id that is already present, hence the removal above.
        // With base 1.0 this gives 3.0, and with Bullet Manipulation also on, 1.0 × 3 × 1.5 = 4.5.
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

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // Non-player entities pressing the skill do nothing.
        if (!(entity instanceof Player player)) return;

        // Rounds a fractional cost up; 20000 stays 20000.
        int cost = (int) Math.ceil(getMagiculeCost(player, instance, mode));

        // Check for sufficient magicule
        double lacked = EnergyHelper.isOutOfMagiculeConsuming(player, cost);
        // The shortfall check comes before spawning, so lacking magicule stops both the shot and
        // mastery gain.
        if (lacked > 0) return; // Not enough magicule, do nothing

        // Shoot a magic bullet
        shootMagicBullet(player);

        // Mastery is added once the magicule check passes, even when spawnSkillBullet returned
        // false.
        addMasteryPoint(instance, entity);
    }

    /**
     * Shoot a magic bullet using Bullet Domination skill gun profile.
     */
    private void shootMagicBullet(Player player) {
        Level level = player.level();
        Vec3 lookVec = player.getLookAngle();
        // The bullet starts at eye level and travels along the look direction.
        Vec3 startPos = player.getEyePosition(1.0F);
        
        // Spawn bullet using Superb Warfare API
        boolean success = SuperbWarfareBulletSpawner.spawnSkillBullet(
                level, player, startPos, lookVec, DoomSkillGuns.BULLET_DOMINATION_SKILL_GUN_ID
        );
        
        // Sound, particle and arm swing happen only after a successful spawn.
        if (success) {
            // Play shooting sound effect
            level.playSound(
                    null,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    SoundRegistration.M4A1_SHOOT.get(),
                    SoundSource.PLAYERS,
                    1.0F,  // volume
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
            
            // Swing the main hand and broadcast it to tracking clients
            player.swing(InteractionHand.MAIN_HAND, true);
        }
    }
}
