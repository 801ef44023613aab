/*
 * Defines a toggleable extra skill with two effects. Toggling on puts a MULTIPLY_TOTAL modifier of
 * 4, under a fixed UUID, on the entity's BULLET_DAMAGE_MULTIPLIER attribute, and toggling off
 * removes it by that same UUID. Pressing the skill works for players only. It drains the magicule
 * cost, fires one dummy tacz:m95 shot from startPos along the look vector, and on success plays a
 * sound, sends a particle and swings the main hand. Mastery is added after every press that passes
 * the magicule check, whether the shot succeeds or not.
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

public class BulletDominationSkill extends Skill {
    /**
     * Both toggle methods use this UUID so that each finds the same modifier. Bullet Manipulation
     * uses a different UUID, so both modifiers can be on the attribute at once.
     */
    private static final UUID BULLET_DAMAGE_MODIFIER_UUID = UUID.fromString("d1e23e35-0f00-4b8b-b69b-ffe0b3b5721c");

    public BulletDominationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/american.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 100000;
    }

    @Override
    public double learningCost() {
        return 20000;
    }

    /**
     * onPressed drains this amount, so each accepted press costs 20000.
     */
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 20000;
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
            "Bullet Domination",
            4D,
            AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        // MULTIPLY_TOTAL scales the attribute's value by 1 + 4, so a value of 1.0 becomes 5.0
        // while the skill is toggled on.
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22125_(modifier);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Remove modifier when skill is toggled off
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22120_(BULLET_DAMAGE_MODIFIER_UUID);
    }

    /**
     * The checks run in order: non-players return first, then outOfMagicule stops the press before
     * anything is drained. There is no cooldown check, so presses that pass the magicule check can
     * repeat back to back.
     */
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }
        if (SkillHelper.outOfMagicule(player, instance)) {
            return;
        }

        SkillHelper.drainMP(player, player, magiculeCost(player, instance), false);
        shootMagicBullet(player, 10);
        // This runs whatever the shot's result is, because shootMagicBullet reports nothing back.
        addMasteryPoint(instance, player);
    }

    private void shootMagicBullet(Player player, float damage) {
        Level level = player.f_19853_;
        Vec3 lookVec = player.m_20154_();
        Vec3 startPos = player.m_20299_(1.0F);
        
        // Fires as gun id tacz:m95 from m_20299_(1.0F) along m_20154_, with 10.0F as the last
        // argument. The sound, particle and swing below depend on the boolean it returns.
        boolean success = DummyGunShooter.shootDummyGun(
            level,
            player,
            "tacz:m95",
            startPos,
            lookVec,
            10.0F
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
                1.0f,
                1.0f
            );
            
            // Add particle effects
            if (level instanceof ServerLevel serverLevel) {
                // The drift velocity is lookVec scaled to a tenth. A unit look vector gives a
                // total speed of 0.1 along the view.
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
