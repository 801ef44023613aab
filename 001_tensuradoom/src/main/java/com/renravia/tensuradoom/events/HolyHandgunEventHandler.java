/*
 * Cuts bullet damage to a hurt player who has the Holy Handgun skill in a slot down to 0.33 of the
 * amount. Bullets whose gun id has "m95" as its m_135815_ value are left at full damage.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class HolyHandgunEventHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();
        DamageSource source = event.getSource();

        if (!(source.m_7640_() instanceof EntityKineticBullet)) {
            return;
        }

        if (TensuraSkillCapability.isSkillInSlot(player, SkillRegistration.HOLY_HANDGUN.get())) {
            EntityKineticBullet bullet = (EntityKineticBullet) source.m_7640_();

            // This return comes before the reduction, so m95 bullets keep their whole amount.
            if (bullet.getGunId().m_135815_().equals("m95")) {
                return;
            }

            float damage = event.getAmount();
            // For example, 30.0 damage becomes 9.9.
            event.setAmount(damage * 0.33F);
        }
    }
}
