/*
 * Defines a toggleable extra skill that works like Bullet Domination with different numbers.
 * Toggling on adds a MULTIPLY_TOTAL modifier of 2 to BULLET_DAMAGE_MULTIPLIER under its own UUID,
 * and toggling off removes it. Pressing the skill works for players only. It needs enough
 * magicules and a zero cooldown, then drains 100000, sets a cooldown of 4, and fires one dummy
 * tacz:m95 shot. A successful shot adds a quieter sound, a particle and a main-hand swing.
 */
package com.renravia.tensuradoom.common.skills.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SoundRegistration;
import com.renravia.tensuradoom.util.DummyGunShooter;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BulletManipulationSkill extends Skill {
    /**
     * This UUID differs from Bullet Domination's, so toggling both skills stacks two separate
     * modifiers instead of one replacing the other.
     */
    private static final UUID BULLET_DAMAGE_MODIFIER_UUID = UUID.fromString("5e81a76b-2d66-411a-96e6-fc93382bd5fc");

    public BulletManipulationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/american.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 50000;
    }

    @Override
    public double learningCost() {
        return 100;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // onPressed drains this value, so each accepted press costs 100000, five times what Bullet
        // Domination costs.
        return 100000;
    }

    @Override
    public int getMaxMastery() {
        return 100;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Remove any existing modifier first
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22120_(BULLET_DAMAGE_MODIFIER_UUID);
        
        // Add new modifier
        AttributeModifier modifier = new AttributeModifier(
            BULLET_DAMAGE_MODIFIER_UUID,
            "Bullet Manipulation",
            2D,
            AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        // A multiplier of 2 scales the attribute by 1 + 2, so 1.0 becomes 3.0. With Bullet
        // Domination also toggled, the two MULTIPLY_TOTAL modifiers multiply: 1.0 × 3 × 5 = 15.0.
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22125_(modifier);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Remove modifier when skill is toggled off
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22120_(BULLET_DAMAGE_MODIFIER_UUID);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }
        if (SkillHelper.outOfMagicule(player, instance)) {
            return;
        }
        // A positive cooldown stops the press before the drain, so a blocked press costs nothing.
        if (instance.getCoolDown() > 0) {
            return;
        }

        SkillHelper.drainMP(player, player, magiculeCost(player, instance), false);
        // The cooldown is set before the shot, so a shot that fails still uses up the cooldown and
        // the magicules.
        instance.setCoolDown(4);
        
        shootMagicBullet(player, 10);
        addMasteryPoint(instance, player);
    }

    private void shootMagicBullet(Player player, float damage) {
        Level level = player.f_19853_;
        Vec3 lookVec = player.m_20154_();
        Vec3 startPos = player.m_20299_(1.0F);
        
        // The final argument is 5.0F here, half of Bullet Domination's 10.0F. The gun id and
        // starting point are the same.
        boolean success = DummyGunShooter.shootDummyGun(
            level,
            player,
            "tacz:m95",
            startPos,
            lookVec,
            5.0F
        );
        
        if (success) {
            // Play custom sound
            level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundRegistration.M95_SHOOT.get(),
                SoundSource.PLAYERS,
                0.8f,
                1.0f
            );
            
            // Add particle effects
            if (level instanceof ServerLevel serverLevel) {
                // The drift velocity is one tenth of lookVec.
                // Sent to the clients as one particle (count 0) moving at that velocity.
                serverLevel.m_8767_(
                    ParticleTypes.f_123813_,
                    player.m_20185_(),
                    player.m_20186_() + player.m_20192_(),
                    player.m_20189_(),
                    0,
                    lookVec.f_82479_ * 0.1,
                    lookVec.f_82480_ * 0.1,
                    lookVec.f_82481_ * 0.1,
                    1.0
                );
            }
            
            // This swing happens only when the shot succeeded.
            player.m_21011_(InteractionHand.MAIN_HAND, true);
        }
    }
}
