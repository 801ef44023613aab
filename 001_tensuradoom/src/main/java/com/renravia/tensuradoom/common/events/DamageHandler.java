/*
 * Handles every living-entity hurt event at the lowest listener priority, so it runs after
 * listeners at higher priorities. It acts only when the entity from m_7640_ is a TACZ
 * EntityKineticBullet and the entity from m_7639_ is a LivingEntity. It then checks that shooter's
 * skills and calls m_19389_, m_19380_ and m_19382_ on the event's own DamageSource. The event's
 * amount is never changed here.
 */
package com.renravia.tensuradoom.common.events;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DamageHandler {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        Entity directEntity = source.m_7640_();
        if (directEntity instanceof EntityKineticBullet) {
            Entity shooter = source.m_7639_();
            if (shooter instanceof LivingEntity) {
                LivingEntity livingShooter = (LivingEntity) shooter;
                // Either skill is enough. The two checks are joined with OR, so this branch calls
                // m_19389_ at most once.
                if (SkillUtils.hasSkill(livingShooter, SkillRegistration.BULLET_DOMINATION.get())
                        || SkillUtils.hasSkill(livingShooter, SkillRegistration.BULLET_MANIPULATION.get())) {
                    source.m_19389_();
                }
                // This is not an else, so a shooter with Fifty Cal Sniper and one of the skills
                // above gets m_19389_ called twice.
                if (SkillUtils.hasSkill(livingShooter, SkillRegistration.FIFTY_CAL_SNIPER.get())) {
                    source.m_19389_();
                    source.m_19380_();
                    source.m_19382_();
                }
            }
        }
    }
}
