/*
 * When a player is hurt by a kinetic bullet and lacks the Bullet Attack Resistance skill, a random
 * roll may teach them the skill and send them a chat line saying so.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DamageHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Both tests must pass to go on: the hurt entity is a Player and the source's m_7640_
        // entity is an EntityKineticBullet; a null m_7640_ result fails instanceof and returns.
        if (!(event.getEntity() instanceof Player) || !(event.getSource().m_7640_() instanceof EntityKineticBullet)) {
            return;
        }
        Player player = (Player) event.getEntity();
        // The hasSkill check comes first, so once the skill is learned no further roll, grant or
        // message happens; otherwise the skill is granted only when the m_188501_ value is below
        // 0.10F.
        if (!SkillUtils.hasSkill(player, SkillRegistration.BULLET_ATTACK_RESISTANCE.get()) && player.f_19853_.f_46441_.m_188501_() < 0.10F) {
            SkillUtils.learnSkill(player, SkillRegistration.BULLET_ATTACK_RESISTANCE.get());
            player.m_213846_(Component.m_237113_("You have learned Bullet Attack Resistance!"));
        }
    }
}
