/*
 * Implements a two-mode unique skill that knocks out weaker living entities nearby and a toggled
 * coating effect for players who have mastered it. On a key press, onPressed checks
 * DoomHaki.hasConquerorHaki and isOutOfEnergy, sets a per-mode cooldown, and runs either burst
 * around the player or concentratedBurst at the block the player looks at. Both modes send every
 * entity in their box through applyKnockoutIfStronger, which compares haki effectiveness with the
 * target's EP. While toggled and mastered, onTick keeps renewing the coating effect that
 * onToggleOn applies and onToggleOff removes.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.core.registration.DoomEffectRegistration;
import com.renravia.tensuradoom.core.registration.SoundRegistration;
import com.renravia.tensuradoom.events.ConquerorsHakiEvents;
import com.renravia.tensuradoom.haki.DoomHaki;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Conqueror's Haki unique skill — allows the player to project their will
 * to incapacitate weaker beings.
 *
 * Two modes:
 * - Burst ({@link #burst}): AoE area around player
 * - Concentrated ({@link #concentratedBurst}): AoE at looked-at position
 */
public class ConquerorsHakiSkill extends Skill {
   
   public ConquerorsHakiSkill() {
      super(SkillType.UNIQUE);
   }
   
   public ResourceLocation getSkillIcon() {
      return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/conquerors_haki.png");
   }
   
   public MutableComponent getName() {
      return Component.translatable("tensuradoom.skill.conquerors_haki");
   }
   
   /**
    * Always false, so no EP gain ever satisfies this acquisition check.
    */
   public boolean checkAcquiringRequirement(Player entity, double newEP) {
      return false;
   }
   
   // ===== MODES =====
   
   @Override
   public int getModes(ManasSkillInstance instance) {
      return 2;
   }
   
   @Override
   public int nextMode(LivingEntity entity, ManasSkillInstance instance, int mode, boolean reverse) {
      // The reverse flag has no effect: with only two modes, stepping either way lands on the
      // other one.
      return mode == 0 ? 1 : 0;
   }
   
   @Override
   public Component getModeName(ManasSkillInstance instance, int mode) {
      Component component;
      switch (mode) {
         case 0 -> component = Component.translatable("tensuradoom.skill.conquerors_haki.burst");
         case 1 -> component = Component.translatable("tensuradoom.skill.conquerors_haki.concentrated");
         // Any unknown mode index is labelled as burst.
         default -> component = Component.translatable("tensuradoom.skill.conquerors_haki.burst");
      }
      return component;
   }
   
   @Override
   public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
      // Only players pay; the cost scales with current magicule, so 1000 magicule costs 100 in
      // burst mode and 200 in concentrated mode.
      if (entity instanceof Player p) {
         double magicule = TensuraStorages.getExistenceFrom(p).getMagicule();
         double cost;
         switch (mode) {
            case 0 -> cost = magicule * 0.1;
            case 1 -> cost = magicule * 0.2;
            // An unknown mode costs nothing for a player.
            default -> cost = 0.0;
         }
         return cost;
      }
      return 0.0;
   }
   
   // ===== TOGGLE SUPPORT =====
   
   @Override
   public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
      return instance.isMastered(entity);
   }
   
   @Override
   public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
      if (entity instanceof ServerPlayer player) {
         // The three false flags make the effect non-ambient, hide its particles and hide its
         // icon; the 200 duration is in ticks.
         player.addEffect(new MobEffectInstance(DoomEffectRegistration.CONQUERORS_COATING, 200, 0, false, false, false));
         player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                 SoundRegistration.BUSO.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
         player.sendSystemMessage(Component.translatable("tensuradoom.skill.conquerors_haki.coating_on"));
      }
   }
   
   @Override
   public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
      if (entity instanceof ServerPlayer player) {
         player.removeEffect(DoomEffectRegistration.CONQUERORS_COATING);
         player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                 SoundRegistration.BUSO.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
         player.sendSystemMessage(Component.translatable("tensuradoom.skill.conquerors_haki.coating_off"));
      }
   }

   @Override
   public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
      // Ticking needs both the toggle and mastery, so losing mastery stops the coating from being
      // renewed.
      return instance.isToggled() && instance.isMastered(entity);
   }
   
   @Override
   public void onTick(ManasSkillInstance instance, LivingEntity entity) {
      // The coating is renewed only while it is still present, so removing it by other means is
      // not undone here; each tick resets the remaining duration to 200.
      if (entity instanceof ServerPlayer player && player.hasEffect(DoomEffectRegistration.CONQUERORS_COATING)) {
         player.addEffect(new MobEffectInstance(DoomEffectRegistration.CONQUERORS_COATING, 200, 0, false, false, false));
      }
   }
   
   // ===== HAKI ACTIVATION =====
   
   @Override
   public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
      if (entity instanceof ServerPlayer player) {
         // Without conqueror haki the press only sends a message and charges no energy.
         if (!DoomHaki.hasConquerorHaki(player)) {
            player.sendSystemMessage(Component.translatable("tensuradoom.skill.conquerors_haki.no_hao"));
         } else if (!this.isOutOfEnergy(player, instance, mode, 1.0F)) {
            switch (mode) {
               case 0 -> {
                  // Burst mode gets the longer cooldown (60) of the two modes; concentrated mode
                  // uses 20.
                  instance.setCoolDown(60, mode);
                  burst(player, instance);
               }
               case 1 -> {
                  instance.setCoolDown(20, mode);
                  concentratedBurst(player, instance);
               }
               default -> {
               }
            }
         }
      }
   }
   
   // ===== HAKI MODES =====
   
   private static void burst(ServerPlayer player, ManasSkillInstance instance) {
      Level level = player.level();
      level.playSound(null, player.getX(), player.getY(), player.getZ(),
              SoundRegistration.HAO_BURST.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
      // Cube 30 blocks wide centred on the player's feet position, not a sphere, so corners reach
      // farther than 15 blocks.
      AABB area = new AABB(player.getX() - 15.0, player.getY() - 15.0, player.getZ() - 15.0, player.getX() + 15.0, player.getY() + 15.0, player.getZ() + 15.0);
      List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, area);
      
      for (LivingEntity target : entities) {
         // Skips the caster and any player whose abilities mark them invulnerable; every other
         // living entity in the box is tested.
         if (target != player && (!(target instanceof Player tp) || !tp.getAbilities().invulnerable)) {
            applyKnockoutIfStronger(player, target);
         }
      }
      
      // One hundred spark particles are scattered at random across the same 30-block cube, one per
      // call.
      for (int i = 0; i < 100; ++i) {
         double x = player.getX() + (level.getRandom().nextDouble() - 0.5) * 30.0;
         double y = player.getY() + (level.getRandom().nextDouble() - 0.5) * 30.0;
         double z = player.getZ() + (level.getRandom().nextDouble() - 0.5) * 30.0;
         player.serverLevel().sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
      }
   }
   
   private static void concentratedBurst(ServerPlayer player, ManasSkillInstance instance) {
      Level level = player.level();
      Vec3 start = player.getEyePosition(1.0F);
      // The ray reaches 50 blocks along the look direction from the eyes.
      Vec3 end = start.add(player.getLookAngle().scale(50.0));
      BlockHitResult hit = level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
      // If no block collider is hit, the burst centres on the far end of the ray, 50 blocks out.
      Vec3 targetPos = hit.getType() == HitResult.Type.BLOCK ? hit.getLocation() : end;
      level.playSound(null, targetPos.x, targetPos.y, targetPos.z,
              SoundRegistration.SHANKS_BURST.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
      // Cube 20 blocks wide around the target point, smaller than the 30-block burst around the
      // player.
      AABB area = new AABB(targetPos.x - 10.0, targetPos.y - 10.0, targetPos.z - 10.0, targetPos.x + 10.0, targetPos.y + 10.0, targetPos.z + 10.0);
      List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, area);
      
      for (LivingEntity target : entities) {
         if (target != player && (!(target instanceof Player tp) || !tp.getAbilities().invulnerable)) {
            applyKnockoutIfStronger(player, target);
         }
      }
      
      // Thirty sparks fill the 20-block cube, fewer than the hundred in burst mode.
      for (int i = 0; i < 30; ++i) {
         double x = targetPos.x + (level.getRandom().nextDouble() - 0.5) * 20.0;
         double y = targetPos.y + (level.getRandom().nextDouble() - 0.5) * 20.0;
         double z = targetPos.z + (level.getRandom().nextDouble() - 0.5) * 20.0;
         player.serverLevel().sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
      }
   }
   
   private static void applyKnockoutIfStronger(ServerPlayer attacker, LivingEntity target) {
      double eff = ConquerorsHakiEvents.hakiEffectiveness(attacker, target);
      double targetEp = TensuraStorages.getExistenceFrom(target).getEP();
      // Strictly greater: a target whose EP equals the effectiveness is not knocked out. Duration
      // and amplifier both derive from the same two numbers, so a larger gap can change both.
      if (eff > targetEp) {
         target.addEffect(new MobEffectInstance(DoomEffectRegistration.KNOCKED_OUT,
                 ConquerorsHakiEvents.knockoutDuration(eff, targetEp),
                 ConquerorsHakiEvents.knockoutAmplifier(eff, targetEp),
                 false, false, false));
      }
   }
}
