/*
 * Implements a unique skill that gives the player a tacz aa12 built from NBT on press and, while
 * toggled, drains magicule from targets hit by that gun. A press checks magicule, then fills the
 * main hand or, failing that, the off hand. The static hurt handler does the drain, and
 * getImmuneEffects adds magicule poison immunity while the instance is toggled.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class LeviathanShotgunSkill extends Skill {
    public LeviathanShotgunSkill() {
        super(SkillType.UNIQUE);
    }

    private static final UUID BULLET_DAMAGE_MODIFIER_UUID = UUID.fromString("b7e1e2e2-2e2e-4e2e-8e2e-ffe0b3b5721c");

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/snakegun.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (entity.f_19853_.f_46443_) return;

        if (entity instanceof Player) {
            Player player = (Player) entity;
            Level level = player.f_19853_;

            // A failed check stops the press before any gun is built.
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }

            try {
                // Build the shotgun from NBT and place it in an empty hand
                String nbtString = "{Count:1b,id:\"tacz:modern_kinetic_gun\",tag:{AttachmentEXTENDED_MAG:{Count:1b,id:\"tacz:attachment\",tag:{AttachmentId:\"tacz:ammo_mod_hp\"}},AttachmentGRIP:{Count:1b,id:\"tacz:attachment\",tag:{AttachmentId:\"tacz:grip_magpul_afg_2\"}},AttachmentSCOPE:{Count:1b,id:\"tacz:attachment\",tag:{AttachmentId:\"tacz:sight_uh1\"}},GunCurrentAmmoCount:158,GunFireMode:\"SEMI\",GunId:\"tacz:aa12\",HasBulletInBarrel:1b,display:{Name:'{\"italic\":false,\"extra\":[{\"text\":\"\"},{\"text\":\"Apollyon, The Leviathan\\'s Envy\"}],\"text\":\"\"}'}}}";
                CompoundTag tag = TagParser.m_129359_(nbtString);
                ItemStack shotgun = ItemStack.m_41712_(tag);

                // If both hands are occupied, nothing is placed and no sound plays.
                if(player.m_21205_().m_41619_() ) {
                    player.m_21008_(InteractionHand.MAIN_HAND, shotgun);
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }

                else if(player.m_21206_().m_41619_()) {
                    player.m_21008_(InteractionHand.OFF_HAND, shotgun);
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }

            }

            catch (Exception e) {
                // Failures are only printed, so the press ends with no gun.
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the Holy Handgun handler, this one never changes the damage amount or cancels the
     * event; it only drains magicule.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {


        // Only bullet hits qualify.
        if(event.getSource().m_7640_() instanceof EntityKineticBullet bullet) {
            // The attacker is the causing entity rather than the bullet owner; a non-living causer
            // ends the check.
            LivingEntity attacker = event.getSource().m_7639_() instanceof LivingEntity ? (LivingEntity) event.getSource().m_7639_() : null;

            // Only the path of the gun id is compared, so any namespace with the path aa12
            // qualifies.
            if(attacker != null && bullet.getGunId().m_135815_().equals("aa12")) {
                LivingEntity target = event.getEntity();

                if(attacker instanceof Player && SkillUtils.isSkillToggled(attacker, SkillRegistration.LEVIATHAN_SHOTGUN.get())) {
                    // Example: a target with 5000 max MP loses 100 per qualifying hit; with zero
                    // max MP the drain, particles and sound are all skipped.
                    double maxMP = SkillHelper.getMP(target, true);
                    double drainAmount = maxMP * 0.02; // 2% of max MP

                    // Effects play only when drainMP reports success.
                    if (drainAmount > 0 && SkillHelper.drainMP(target, attacker, drainAmount, false)) {

                        // Particles are spawned only through a ServerLevel, above the target's
                        // position by m_20192_.
                        if (target.m_9236_() instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123762_, target.m_20185_(), target.m_20186_() + target.m_20192_(), target.m_20189_(), 10, 0.2, 0.2, 0.2, 0.1);
                        }

                        target.f_19853_.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12561_, SoundSource.PLAYERS, 0.5F, 1.5F);
                    }
                }
            }
        }
    }

    /**
     * Returns a new list on each call: empty when not toggled, otherwise only magicule poison.
     */
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        List<MobEffect> effects = new ArrayList<>();

        if (instance.isToggled()) {
            effects.add(TensuraMobEffects.MAGICULE_POISON.get());
        }

        return effects;
    }
}
