/*
 * A toggled unique skill that turns TaCZ kinetic bullets fired by a player into instant hits on
 * the living entity nearest along the player's aim. The class listens on the Forge bus for bullets
 * joining a level. When the shooter has the skill toggled on, it looks for a target inside a cone
 * and tube around the look ray. If one is found, it cancels the bullet's spawn, plays a gun sound,
 * deals damage scaled by the shooter's bullet damage multiplier attribute, and plays an impact
 * sound at the target. If there is no target, the bullet spawns and flies normally.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.core.registration.SoundRegistration;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DimensionalBulletSkill extends Skill {

    /**
     * The farthest distance, in blocks along the look direction, at which a target counts. It also
     * sets how far the search box reaches.
     */
    private static final double MAX_RANGE = 300.0;

    public DimensionalBulletSkill() {
        super(Skill.SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/portal.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticks only while toggled. The hitscan path checks the toggle on its own in
        // onBulletEntitySpawn, so ticking has no effect on it.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) return;
    }

    @SubscribeEvent
    public static void onGunFire(GunFireEvent event) {
    }

    @SubscribeEvent
    public static void onBulletEntitySpawn(EntityJoinLevelEvent event) {
        // Only kinetic bullets whose owner is a player are handled. Other entities and bullets
        // from non-players join the level unchanged.
        if (!(event.getEntity() instanceof EntityKineticBullet bullet)) return;
        if (!(bullet.m_37282_() instanceof Player player)) return;

        if (!SkillUtils.isSkillToggled(player, SkillRegistration.DIMENSIONAL_BULLET.get())) {
            return;
        }

        // Takes only the path part of the gun's id, without the namespace, for the exemption
        // check.
        String gunId = bullet.getGunId().m_135815_();
        if (isSpecialGunThatNeedsBullets(gunId, player)) {
            return;
        }

        LivingEntity target = findTargetClosestToCursor(player);
        // With no valid target, the event stays uncancelled and the real bullet is fired as usual.
        if (target == null) return;

        // Cancelling stops the projectile from entering the world, so the target takes only the
        // hitscan damage and not a second hit from the bullet.
        event.setCanceled(true);
        playGunShootSound(player);
        applyHitscanDamage(player, target);
        addHitscanEffects(player, target);
    }

    private static LivingEntity findTargetClosestToCursor(Player player) {
        // The ray starts at the player's eye position and points along the unit look vector, so
        // dot products against it give distances in blocks.
        Vec3 playerPos = player.m_20299_(1.0f);
        Vec3 lookVec = player.m_20154_();
        Level level = player.m_9236_();

        LivingEntity bestTarget = null;
        double bestDist = Double.MAX_VALUE;
        // The angle limit is in radians, about 21.5 degrees off the aim line.
        double maxAngle = 0.375;

        // The search box is the player's box stretched 300 blocks toward the look direction and
        // then grown by 20 on every side. This keeps the entity query small while still covering
        // the 2.5-block tube around the ray.
        AABB searchBox = player.m_20191_()
                .m_82369_(lookVec.m_82490_(MAX_RANGE))
                .m_82400_(20.0);

        // Skips the shooter, entities that fail the alive or invulnerable checks, and players in
        // creative mode.
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, searchBox,
                candidate -> candidate != player
                        && candidate.m_6084_()
                        && !candidate.m_20147_()
                        && !(candidate instanceof Player p && p.m_7500_()));

        for (LivingEntity entity : candidates) {
            Vec3 toEntity = entity.m_20299_(1.0f).m_82546_(playerPos);
            // Projects the vector to the entity onto the look vector, giving its distance ahead
            // along the aim. A negative value means it is behind the player.
            double proj = toEntity.m_82526_(lookVec);

            if (proj < 0 || proj > MAX_RANGE) continue;

            double distToRay = toEntity.m_82546_(lookVec.m_82490_(proj)).m_82553_();
            // The dot product is clamped to [-1, 1] before acos, because rounding can push it
            // slightly outside that range and acos would then return NaN.
            double angle = Math.acos(Math.max(-1.0, Math.min(1.0, lookVec.m_82526_(toEntity.m_82541_()))));

            // A candidate must pass both the angle limit and the 2.5-block tube, and the one
            // nearest along the ray wins. For example, one 10 blocks ahead and 2 off-axis passes,
            // with an angle of about 0.197. One 3 blocks ahead and 1.5 off-axis fails, with an
            // angle of about 0.46, even though it is inside the tube.
            if (angle < maxAngle && distToRay < 2.5 && proj < bestDist) {
                bestDist = proj;
                bestTarget = entity;
            }
        }

        return bestTarget;
    }

    private static boolean isSpecialGunThatNeedsBullets(String gunId, Player player) {
        // Returns false for every gun, so no gun currently keeps its physical bullet.
        return false;
    }

    private static void playGunShootSound(Player player) {
        Level level = player.m_9236_();
        ItemStack gun = player.m_21205_();

        // The sound follows the GunId in the main-hand item's NBT. Only the two listed ids play a
        // sound; any other gun fires silently.
        if (gun.m_41782_() && gun.m_41783_().m_128441_("GunId")) {
            String gunId = gun.m_41783_().m_128461_("GunId");

            if (gunId.equals("tacz:m95")) {
                // A null player argument plays the sound for everyone nearby, the shooter
                // included.
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundRegistration.M95_SHOOT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            } else if (gunId.equals("tacz:m4a1")) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundRegistration.M4A1_SHOOT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }
    }

    private static void applyHitscanDamage(Player player, LivingEntity target) {
        // Damage is 20 times the shooter's bullet damage multiplier attribute value. For example,
        // a value of 9 gives 180, plus a 90 follow-up hit. If the player lacks the attribute, the
        // base 20 is used.
        float damage = 20.0f; // Base damage

        AttributeInstance attr = player.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
        if (attr != null) {
            damage = (float) (damage * attr.m_22135_());
        }

        // Clears the target's hurt cooldown so this hit is not absorbed by recent damage.
        target.f_19802_ = 0;
        // Adds a 200-tick (10-second) Severance Blade effect at amplifier 0, with no ambient flag,
        // particles or icon.
        target.m_7292_(new MobEffectInstance(
                TensuraMobEffects.SEVERANCE_BLADE.get(),
                200, 0, false, false, false));

        DamageSource damageSource = new DamageSource("dimensional_bullet")
                .m_19380_()
                .m_19389_();
        target.m_6469_(damageSource, damage);

        // If the target survives, its cooldown is cleared again, because the first hit just set
        // it. A second hit at half damage then lands in the same call.
        if (target.m_21223_() > 0) {
            target.f_19802_ = 0;
            target.m_6469_(new DamageSource("dimensional_bullet").m_19380_().m_19389_(), damage * 0.5f);
        }
    }

    private static void addHitscanEffects(Player player, LivingEntity target) {
        Level level = player.m_9236_();

        // The impact sound plays at the target's position, only on the server side, at half volume
        // and raised pitch.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11668_, SoundSource.PLAYERS, 0.5f, 1.5f);
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
    }
}
