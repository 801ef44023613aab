/*
 * Visionary has two modes that the player switches between. In mode 1, holding the key while
 * toggled fires repeated volleys of 75 m4a1 shots through DummyGunShooter. The shots start from
 * three stacked half-circle fans in front of the player's head. In mode 2, a key press places a
 * full-auto m4a1 in an empty hand. A static per-player counter shared by all instances throttles
 * the held volleys. Toggling on resets that counter and toggling off removes it.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.renravia.tensuradoom.core.registration.SoundRegistration;
import com.renravia.tensuradoom.util.DummyGunShooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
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
     * Spawn points per fan layer; with LAYERS this gives 25 × 3 = 75 shots per volley.
     */
    private static final int BULLET_COUNT = 25;
    private static final int LAYERS = 3;
    /**
     * Total arc of each fan in degrees, split evenly between left and right of the look direction.
     */
    private static final float FAN_ANGLE = 180F;
    /**
     * Upward tilt added per layer before normalising, so layers 0, 1 and 2 get 0, 0.4 and 0.8 of
     * the up vector.
     */
    private static final float LAYER_HEIGHT_OFFSET = 0.4F;
    /**
     * Distance from the eye position to each spawn point.
     */
    private static final float BULLET_RADIUS = 1.5F;
    /**
     * Number of held-key calls per volley.
     */
    private static final int FIRE_RATE_TICKS = 2;
    /**
     * Full random cone width in degrees, applied half each way on two axes.
     */
    private static final float SPREAD_ANGLE = 25F;
    /**
     * Held-tick counters keyed by player UUID, kept in a concurrent map because the field is
     * static and shared by every player with this skill.
     */
    private static final Map<UUID, Integer> playerFireCounters = new ConcurrentHashMap<>();

    public VisionarySkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/quigga.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public double learningCost() {
        return 500.0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 2500.0;
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Only toggles between 1 and 2, so any other current mode, and the reverse flag, still
        // lead to mode 1.
        return instance.getMode() == 1 ? 2 : 1;
    }

    @Override
    public Component getModeName(int mode) {
        switch (mode) {
            case 1:
                return Component.m_237115_("tensuradoom.skill.mode.visionary.attack");
            case 2:
                return Component.m_237115_("tensuradoom.skill.mode.visionary.create_gun");
            default:
                return Component.m_237115_("tensura.skill.mode.default");
        }
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }
        // Starts counting from zero, so the first volley comes on the second held call.
        playerFireCounters.put(player.m_20148_(), 0);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }
        playerFireCounters.remove(player.m_20148_());
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (!(entity instanceof Player player)) {
            return false;
        }
        Level level = player.m_9236_();
        if (!instance.isToggled()) {
            return false;
        }
        // The held action ends, returning false, when outOfMagicule reports true, and this check
        // runs on every held call.
        if (SkillHelper.outOfMagicule(player, instance)) {
            return false;
        }

        if (instance.getMode() == 1) {
            // Fire a volley every FIRE_RATE_TICKS held ticks
            int fireCounter = playerFireCounters.getOrDefault(player.m_20148_(), 0);
            // With FIRE_RATE_TICKS of 2, the counter goes 0→1 with no shot, then 1→2, which fires
            // and resets to 0. A missing entry defaults to 0.
            fireCounter++;

            if (fireCounter >= FIRE_RATE_TICKS) {
                fireBulletsFromFan(player, level);
                fireCounter = 0;
            }

            playerFireCounters.put(player.m_20148_(), fireCounter);
        }

        return true;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }
        // Only mode 2 does anything on press; mode 1 attacks through onHeld instead.
        if (instance.getMode() == 1) {
        } else if (instance.getMode() == 2) {
            createVisionaryGun(player, instance);
        }
    }

    private void createVisionaryGun(Player player, ManasSkillInstance instance) {
        if (player.f_19853_.f_46443_) {
            return;
        }

        if (SkillHelper.outOfMagicule(player, instance)) {
            return;
        }

        try {
            // An m4a1 gun stack with 3000 rounds, AUTO fire mode and a bullet chambered.
            String nbtString = "{Count:1b,id:\"tacz:modern_kinetic_gun\",tag:{GunCurrentAmmoCount:3000,GunFireMode:\"AUTO\",GunId:\"tacz:m4a1\",HasBulletInBarrel:1b}}";

            CompoundTag tag = TagParser.m_129359_(nbtString);
            ItemStack visionaryGun = ItemStack.m_41712_(tag);

            // Main hand first, then off hand; if neither is empty the stack is discarded and no
            // sound plays.
            if (player.m_21205_().m_41619_()) {
                player.m_21008_(InteractionHand.MAIN_HAND, visionaryGun);
                player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (player.m_21206_().m_41619_()) {
                player.m_21008_(InteractionHand.OFF_HAND, visionaryGun);
                player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Spawn points on stacked half-circle fans around the player's head
    private List<Vec3> calculateFanBulletPositions(Player player) {
        List<Vec3> positions = new ArrayList<>();

        // Eye height is added to the feet position, so fans are centred on the head.
        Vec3 headPos = player.m_20182_().m_82520_(0, player.m_20192_(), 0);
        Vec3 lookVec = player.m_20154_();

        Vec3 baseDirection = lookVec.m_82541_();
        // Right comes from the cross product of look and world up, and fan-up from right crossed
        // with look, giving a frame that turns with both yaw and pitch.
        Vec3 rightVec = baseDirection.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        Vec3 upVec = rightVec.m_82537_(baseDirection).m_82541_();

        double fanAngleRad = Math.toRadians(FAN_ANGLE);
        // Divides by 24 so the first and last bullets land exactly on the arc ends: 180° / 24 =
        // 7.5° apart.
        double angleStep = fanAngleRad / (BULLET_COUNT - 1);

        for (int layer = 0; layer < LAYERS; layer++) {
            double layerHeight = layer * LAYER_HEIGHT_OFFSET;

            for (int i = 0; i < BULLET_COUNT; i++) {
                // i = 0 gives -90°, i = 12 gives 0° (straight ahead), and i = 24 gives +90°.
                double angle = (i * angleStep) - (fanAngleRad / 2);

                // cos and sin swing the point around the look axis, and the layer term lifts it;
                // normalising keeps every point at BULLET_RADIUS from the head.
                Vec3 fanDirection = baseDirection.m_82490_(Math.cos(angle))
                        .m_82549_(rightVec.m_82490_(Math.sin(angle)))
                        .m_82549_(upVec.m_82490_(layerHeight))
                        .m_82541_();

                // E.g. the centre bullet of layer 0 sits 1.5 blocks straight ahead of the eyes.
                Vec3 bulletPos = headPos.m_82549_(fanDirection.m_82490_(BULLET_RADIUS));
                positions.add(bulletPos);
            }
        }

        return positions;
    }

    private void fireBulletsFromFan(Player player, Level level) {
        List<Vec3> bulletPositions = calculateFanBulletPositions(player);
        Vec3 lookVec = player.m_20154_();

        boolean anyBulletFired = false;
        int bulletsFired = 0;

        for (Vec3 bulletPos : bulletPositions) {
            // Every shot aims along the look vector with its own random spread, not outward along
            // its fan direction, so the 75 shots travel roughly parallel from spread-out starting
            // points.
            Vec3 direction = lookVec.m_82541_();
            Vec3 spreadDirection = addSpreadToDirection(direction, SPREAD_ANGLE);

            // Fires as tacz:m4a1 from the computed spawn point, passing 0.0 as the last argument;
            // only shots it reports as successful are counted and get particles.
            boolean success = DummyGunShooter.shootDummyGun(
                    level,
                    player,
                    "tacz:m4a1",
                    bulletPos,
                    spreadDirection,
                    0.0F
            );

            if (success) {
                anyBulletFired = true;
                bulletsFired++;

                if (level.m_5776_()) {
                    level.m_7106_(ParticleTypes.f_123815_,
                            bulletPos.f_82479_, bulletPos.f_82480_, bulletPos.f_82481_,
                            0, 0, 0);
                }
            }
        }

        if (!level.m_5776_() && bulletsFired > 0) {
        }

        if (anyBulletFired) {
            // One volley plays the shot sound five times at volume 0.8 with pitches 1.0, 1.1, 1.2,
            // 1.3 and 1.4, and only if at least one shot succeeded.
            for (int i = 0; i < 5; i++) {
                float pitch = 1.0F + (i * 0.1F);
                player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundRegistration.M4A1_SHOOT.get(),
                        SoundSource.PLAYERS, 0.8F, pitch);
            }
        }
    }

    // Tilts the direction by a random angle of up to half the spread each way
    private Vec3 addSpreadToDirection(Vec3 direction, float spreadAngle) {
        double spreadRad = Math.toRadians(spreadAngle);

        // Each offset is uniform in about ±0.218 rad, which is ±12.5° for the 25° spread.
        double randomAngle1 = (Math.random() - 0.5) * spreadRad;
        double randomAngle2 = (Math.random() - 0.5) * spreadRad;

        Vec3 right = direction.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        // The sign of this second axis does not matter, because the random offsets are symmetric
        // around zero.
        Vec3 up = direction.m_82537_(right).m_82541_();

        // Adding the sines of the two offsets along the perpendicular axes and normalising tilts
        // the unit direction by close to those angles.
        return direction
                .m_82549_(right.m_82490_(Math.sin(randomAngle1)))
                .m_82549_(up.m_82490_(Math.sin(randomAngle2)))
                .m_82541_();
    }
}
