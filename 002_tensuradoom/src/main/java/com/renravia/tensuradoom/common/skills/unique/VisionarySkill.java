/*
 * Implements a two-mode unique skill: holding the key in mode 0 fires fans of skill bullets, and
 * pressing in mode 1 creates a gun item. onHeld counts held calls per player in the static
 * PLAYER_FIRE_COUNTERS map and asks fireBulletsFromFan for a volley every FIRE_RATE_TICKS calls.
 * That method builds 75 spawn points with calculateFanBulletPositions, gives each a randomly
 * spread copy of the look direction via addSpreadToDirection, and hands each to
 * SuperbWarfareBulletSpawner. Toggling on resets a player's counter and toggling off removes it.
 * onPressed in mode 1 passes control to createVisionaryGun, which checks free hands and magicule
 * before placing the item.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.compat.superb.DoomSkillGuns;
import com.renravia.tensuradoom.compat.superb.SuperbWarfareBulletSpawner;
import com.renravia.tensuradoom.core.registration.SoundRegistration;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VisionarySkill extends Skill {

    /**
     * Bullets per layer. With FAN_ANGLE 180, adjacent bullets sit 7.5 degrees apart. It must stay
     * above 1, since calculateFanBulletPositions divides by BULLET_COUNT - 1.
     */
    private static final int BULLET_COUNT = 25;

    /**
     * Stacked fan rows. Each extra layer adds LAYER_HEIGHT_OFFSET more upward component.
     */
    private static final int LAYERS = 3;

    private static final float FAN_ANGLE = 180.0f;

    private static final float LAYER_HEIGHT_OFFSET = 0.4f;

    /**
     * Distance in blocks from the eye position to each spawn point.
     */
    private static final float BULLET_RADIUS = 1.5f;

    /**
     * Held calls per volley. With 2, every second onHeld call fires.
     */
    private static final int FIRE_RATE_TICKS = 2;
    /**
     * Full width in degrees of the random deviation on each of two axes, so each axis varies by up
     * to half of it either way.
     */
    private static final float SPREAD_ANGLE = 25.0f;

    /**
     * Per-player counters keyed by UUID and shared by every instance of this class.
     */
    private static final Map<UUID, Integer> PLAYER_FIRE_COUNTERS = new ConcurrentHashMap<>();

    public VisionarySkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/quigga.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false;
    }

    @Override
    public int getMaxMastery() {
        return 100;
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 2500D;
    }

    @Override
    public int getModes(ManasSkillInstance instance) {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, ManasSkillInstance instance, int mode, boolean reverse) {
        if (reverse) {
            return mode == 0 ? 1 : 0;
        }
        return mode == 0 ? 1 : 0;
    }

    @Override
    public Component getModeName(ManasSkillInstance instance, int mode) {
        return switch (mode) {
            case 0 -> Component.translatable("tensuradoom.skill.mode.visionary.attack");
            case 1 -> Component.translatable("tensuradoom.skill.mode.visionary.create_gun");
            default -> Component.translatable("tensura.skill.mode.default");
        };
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            // Starting at 0 means the first volley comes on the second held call.
            PLAYER_FIRE_COUNTERS.put(player.getUUID(), 0);
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            PLAYER_FIRE_COUNTERS.remove(player.getUUID());
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int mode) {
        if (!(entity instanceof Player player)) {
            return false;
        }

        Level level = player.level();

        if (mode != 0) {
            return false;
        }

        // Firing needs mode 0, the skill toggled on and enough energy. Any failure returns false
        // without touching the counter.
        if (!instance.isToggled()) {
            return false;
        }

        if (this.isOutOfEnergy(player, instance, mode, 1F)) {
            return false;
        }

        // Fire one volley every FIRE_RATE_TICKS held ticks
        int fireCounter = PLAYER_FIRE_COUNTERS.getOrDefault(player.getUUID(), 0);
        fireCounter++;

        // Trace with FIRE_RATE_TICKS 2: the counter goes from 0 to 1 with no volley, then on the
        // next call from 1 to 2, which fires a volley and resets it to 0.
        if (fireCounter >= FIRE_RATE_TICKS) {
            fireBulletsFromFan(player, level);
            fireCounter = 0;
        }

        PLAYER_FIRE_COUNTERS.put(player.getUUID(), fireCounter);
        return true;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        if (!(entity instanceof Player player)) {
            return;
        }

        if (mode == 1) {
            createVisionaryGun(player, instance, mode);
        }
    }

    private void createVisionaryGun(Player player, ManasSkillInstance instance, int mode) {
        if (player.level().isClientSide()) {
            return;
        }

        // Rounds the cost up, so 2500 stays 2500.
        int cost = (int) Math.ceil(getMagiculeCost(player, instance, mode));
        // With both hands full no gun can be given, so nothing is spent.
        if (!player.getMainHandItem().isEmpty() && !player.getOffhandItem().isEmpty()) {
            return;
        }
        // A positive return is treated as not enough magicule: the player gets a red message and
        // no gun.
        double lacked = EnergyHelper.isOutOfMagiculeConsuming(player, cost);
        if (lacked > 0D) {
            player.sendSystemMessage(Component.literal("Not enough magicule to create a gun.").withStyle(ChatFormatting.RED));
            return;
        }

        ItemStack gun = new ItemStack(BuiltInRegistries.ITEM.get(DoomSkillGuns.BULLET_MANIPULATION_SUPERB_ITEM));
        if (gun.isEmpty()) {
            return;
        }

        Level level = player.level();
        // Main hand before off hand. The sound plays only when a hand actually receives the gun.
        if (player.getMainHandItem().isEmpty()) {
            player.setItemInHand(InteractionHand.MAIN_HAND, gun);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        } else if (player.getOffhandItem().isEmpty()) {
            player.setItemInHand(InteractionHand.OFF_HAND, gun);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    private List<Vec3> calculateFanBulletPositions(Player player) {
        List<Vec3> positions = new ArrayList<>();

        // The eye position is the centre of every fan.
        Vec3 headPos = player.position().add(0, player.getEyeHeight(), 0);
        Vec3 lookVec = player.getLookAngle();

        Vec3 baseDirection = lookVec.normalize();
        // rightVec is horizontal and perpendicular to the look. upVec is perpendicular to both, so
        // the fan spreads in the look-right plane.
        Vec3 rightVec = baseDirection.cross(new Vec3(0, 1, 0)).normalize();
        Vec3 upVec = rightVec.cross(baseDirection).normalize();

        double fanAngleRad = Math.toRadians(FAN_ANGLE);
        double angleStep = fanAngleRad / (BULLET_COUNT - 1);

        for (int layer = 0; layer < LAYERS; layer++) {
            double layerHeight = layer * LAYER_HEIGHT_OFFSET;

            for (int i = 0; i < BULLET_COUNT; i++) {
                // Angles run from -90 to +90 degrees: i=0 gives -90, i=12 points straight ahead,
                // and i=24 gives +90.
                double angle = (i * angleStep) - (fanAngleRad / 2.0);

                // The cos and sin parts always have unit length together, so adding layerHeight as
                // an up component tilts every bullet in a layer by the same amount. Layer 1 tilts
                // by atan(0.4), about 22 degrees, and layer 2 by atan(0.8), about 39 degrees.
                Vec3 fanDirection = baseDirection
                        .scale(Math.cos(angle))
                        .add(rightVec.scale(Math.sin(angle)))
                        .add(upVec.scale(layerHeight))
                        .normalize();

                // Each point lies 1.5 blocks from the eye along its fan direction.
                Vec3 bulletPos = headPos.add(fanDirection.scale(BULLET_RADIUS));
                positions.add(bulletPos);
            }
        }

        return positions;
    }

    private void fireBulletsFromFan(Player player, Level level) {
        List<Vec3> bulletPositions = calculateFanBulletPositions(player);
        Vec3 lookVec = player.getLookAngle();

        boolean anyBulletFired = false;
        for (Vec3 bulletPos : bulletPositions) {
            // Every bullet travels roughly along the look direction, not its fan direction. Only
            // the spawn points form the fan.
            Vec3 direction = lookVec.normalize();
            Vec3 spreadDirection = addSpreadToDirection(direction, SPREAD_ANGLE);

            boolean success = SuperbWarfareBulletSpawner.spawnSkillBullet(
                    level, player, bulletPos, spreadDirection, DoomSkillGuns.BULLET_MANIPULATION_SKILL_GUN_ID
            );

            if (success) {
                anyBulletFired = true;

                // Particles are added only when the level is client side.
                if (level.isClientSide()) {
                    level.addParticle(ParticleTypes.FIREWORK, bulletPos.x, bulletPos.y, bulletPos.z, 0.0, 0.0, 0.0);
                }
            }
        }

        if (anyBulletFired) {
            // If at least one bullet spawned, five overlapping shots play once per volley at
            // volume 0.8 and pitches 1.0, 1.1, 1.2, 1.3 and 1.4.
            for (int i = 0; i < 5; i++) {
                float pitch = 1.0F + (i * 0.1F);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundRegistration.M4A1_SHOOT.get(), SoundSource.PLAYERS, 0.8F, pitch);
            }
        }
    }

    private Vec3 addSpreadToDirection(Vec3 direction, float spreadAngle) {
        double spreadRad = Math.toRadians(spreadAngle);
        // With SPREAD_ANGLE 25, each offset is uniform in [-12.5, 12.5) degrees.
        double randomAngle1 = (Math.random() - 0.5) * spreadRad;
        double randomAngle2 = (Math.random() - 0.5) * spreadRad;

        Vec3 right = direction.cross(new Vec3(0, 1, 0)).normalize();
        // up is perpendicular to both direction and right, which gives the second spread axis.
        Vec3 up = direction.cross(right).normalize();

        // A 12.5 degree offset on one axis adds sin(12.5°), about 0.216, sideways. After
        // normalising, that tilts the direction by about 12 degrees.
        return direction
                .add(right.scale(Math.sin(randomAngle1)))
                .add(up.scale(Math.sin(randomAngle2)))
                .normalize();
    }
}
