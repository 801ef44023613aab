/*
 * Raises the damage of a kinetic bullet hit by the shooter's bullet damage multiplier attribute.
 * Only hits whose m_7640_ entity is an EntityKineticBullet with a Player as its m_37282_ owner get
 * through; the player's attribute instance is read and its m_22135_ value is applied to the event
 * amount. A missing attribute instance leaves the damage as it is.
 */
package com.renravia.tensuradoom.events;

import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tensuradoom", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GunEventHandler {
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        
        if (!(source.m_7640_() instanceof EntityKineticBullet)) {
            return;
        }
        
        EntityKineticBullet bullet = (EntityKineticBullet) source.m_7640_();
        Entity owner = bullet.m_37282_();
        
        if (!(owner instanceof Player)) {
            return;
        }
        
        Player player = (Player) owner;
        float damage = event.getAmount();
        
        AttributeInstance bulletDamageMultiplier = player.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
        // Values of 1.0 or below skip the change, so the amount can only grow: 10.0 damage with a
        // value of 1.5 becomes 15.0.
        if (bulletDamageMultiplier != null && bulletDamageMultiplier.m_22135_() > 1.0D) {
            float multiplier = (float) bulletDamageMultiplier.m_22135_();
            damage *= multiplier;
            event.setAmount(damage);
        }
    }
}
