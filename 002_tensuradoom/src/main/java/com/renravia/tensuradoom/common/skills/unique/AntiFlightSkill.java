/*
 * A toggleable unique skill that takes flight away from living things near its owner. Toggling on
 * or off only shows a colored action-bar message to a player owner. The real effect is in the
 * static applyAura, which takes nothing but a ServerPlayer and so does not check the toggle state
 * itself. Each pass over the area revokes player flight, restores gravity, removes levitation and
 * slow falling, and caps upward motion.
 */
package com.renravia.tensuradoom.common.skills.unique;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AntiFlightSkill extends Skill {

    /**
     * Half the side of the search box, so the box is a 200-block cube centered on the owner rather
     * than a sphere.
     */
    private static final double RADIUS = 100.0D;
    /**
     * Upper bound on a target's vertical velocity after each pass; it is negative so that rising
     * targets are turned into a slow descent.
     */
    private static final double DOWNWARD_VELOCITY = -0.10D;

    public AntiFlightSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/anti_flight.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false;
    }

    /**
     * Mastery only affects progress here; applyAura never reads it.
     */
    @Override
    public int getMaxMastery() { return 1000; }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 0; // no magicule upkeep
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // no active effect besides toggle
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player p) {
            p.displayClientMessage(Component.translatable("tensuradoom.skill.anti_flight.activated").withStyle(ChatFormatting.RED), true);
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player p) {
            p.displayClientMessage(Component.translatable("tensuradoom.skill.anti_flight.deactivated").withStyle(ChatFormatting.GRAY), true);
        }
    }

    /**
     * Apply Anti-Flight effects around the given owner player.
     */
    public static void applyAura(ServerPlayer owner) {
        // Built from the owner's current position on every call, so the area moves with the owner.
        AABB area = new AABB(owner.getX() - RADIUS, owner.getY() - RADIUS, owner.getZ() - RADIUS,
                owner.getX() + RADIUS, owner.getY() + RADIUS, owner.getZ() + RADIUS);
        // The query box contains the owner as well, which is why the loop has to skip it.
        List<LivingEntity> entities = owner.serverLevel().getEntitiesOfClass(LivingEntity.class, area);
        for (LivingEntity target : entities) {
            if (target == owner) continue; // do not affect owner

            // Players: revoke flight unless in creative or spectator mode
            if (target instanceof ServerPlayer sp) {
                GameType gm = sp.gameMode.getGameModeForPlayer();
                // The continue skips every later step too, so creative and spectator players keep
                // their gravity, levitation, slow falling and upward speed along with their
                // flight.
                if (gm == GameType.CREATIVE || gm == GameType.SPECTATOR) continue;
                sp.getAbilities().mayfly = false;
                sp.getAbilities().flying = false;
                // Sends the changed abilities to the player's client so its flight state matches
                // the server.
                sp.onUpdateAbilities();
            }

            // Restore gravity and remove levitation/slow-falling effects
            target.setNoGravity(false);
            target.removeEffect(MobEffects.LEVITATION);
            target.removeEffect(MobEffects.SLOW_FALLING);

            // Push them slightly downward
            Vec3 vel = target.getDeltaMovement();
            // Math.min keeps faster falls: a target falling at -0.5 keeps -0.5, while one rising
            // at 0.3 is set to -0.1. Non-player mobs reach this step as well.
            target.setDeltaMovement(vel.x, Math.min(vel.y, DOWNWARD_VELOCITY), vel.z);
        }
    }
}
