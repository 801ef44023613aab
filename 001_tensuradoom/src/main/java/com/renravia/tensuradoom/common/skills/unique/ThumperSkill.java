/*
 * Thumper gives a player a pump shotgun on key press and makes that shotgun's hits imprison
 * targets while the skill is toggled. onPressed parses the gun from NBT and places it in an empty
 * hand. The static onLivingHurt handler, subscribed to the Forge bus, checks each bullet hit for
 * an m870 shot from a living attacker. It then applies Tensura's infinite imprisonment effect when
 * that attacker is a player with the skill toggled.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ThumperSkill extends Skill {

    public ThumperSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/thumpedon.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Only players can toggle it, which matches the player check in onLivingHurt.
        return entity instanceof Player;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }
        // Gun creation stops when the level's f_46443_ flag is set or outOfMagicule reports the
        // player cannot pay.
        if (player.f_19853_.f_46443_) {
            return;
        }

        if (SkillHelper.outOfMagicule(player, null)) {
            return;
        }

        try {
            // A tacz:m870 gun stack with 59 rounds, SEMI fire mode and a bullet chambered.
            String nbtString = "{Count:1b,id:\"tacz:modern_kinetic_gun\",tag:{GunCurrentAmmoCount:59,GunFireMode:\"SEMI\",GunId:\"tacz:m870\",HasBulletInBarrel:1b}}";

            CompoundTag tag = TagParser.m_129359_(nbtString);
            ItemStack thumperGun = ItemStack.m_41712_(tag);

            // Main hand first, then off hand; with both hands full the stack is dropped unused.
            if (player.m_21205_().m_41619_()) {
                player.m_21008_(InteractionHand.MAIN_HAND, thumperGun);
                player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (player.m_21206_().m_41619_()) {
                player.m_21008_(InteractionHand.OFF_HAND, thumperGun);
                player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only hits whose direct entity is a TACZ kinetic bullet are considered.
        if (!(event.getSource().m_7640_() instanceof EntityKineticBullet bullet)) {
            return;
        }

        // Hits with no living entity behind the bullet, for example a bullet with no owner, end
        // here.
        LivingEntity attacker = event.getSource().m_7639_() instanceof LivingEntity ?
                (LivingEntity) event.getSource().m_7639_() : null;
        if (attacker == null) {
            return;
        }

        // The id is tested through m_135815_ against the bare "m870", not the namespaced
        // "tacz:m870" written in the gun NBT.
        if (!bullet.getGunId().m_135815_().equals("m870")) {
            return;
        }

        LivingEntity target = event.getEntity();

        // Shotgun hits from a player with the skill toggled imprison the target
        if (attacker instanceof Player) {
            if (SkillUtils.isSkillToggled(attacker, SkillRegistration.THUMPER.get())) {
                // Each qualifying hit applies the effect again: 60 ticks (3 seconds at 20 ticks
                // per second), amplifier 4, and ambient, visible particles and icon all off.
                target.m_7292_(new MobEffectInstance(TensuraMobEffects.INFINITE_IMPRISONMENT.get(), 60, 4, false, false, false));
            }
        }
    }
}
