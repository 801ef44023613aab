/*
 * Handles hurt events caused by a kinetic bullet whose m_37282_ owner is a player, and works out
 * whether that player holds a gun whose "GunId" tag is "tacz:deagle_golden" in either hand. Each
 * hand is read through its CompoundTag, and a match in either one sets the flag. The handler
 * returns early unless the flag is set and the source passes its m_19387_ test, and then looks up
 * the target's slots for the two bullet skills.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class HolyDamageHandler {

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

        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();

        boolean holdingHolyHandgun = false;
        // The tag is read only for stacks that pass the m_41619_ and m_41782_ tests, and the
        // m_128441_ key check runs before the string is read and compared.
        if (!mainHand.m_41619_() && mainHand.m_41782_()) {
            CompoundTag tag = mainHand.m_41783_();
            if (tag.m_128441_("GunId") && tag.m_128461_("GunId").equals("tacz:deagle_golden")) {
                holdingHolyHandgun = true;
            }
        }

        // The off hand is checked on its own, so a miss here never clears a match already found in
        // the main hand.
        if (!offHand.m_41619_() && offHand.m_41782_()) {
            CompoundTag tag = offHand.m_41783_();
            if (tag.m_128441_("GunId") && tag.m_128461_("GunId").equals("tacz:deagle_golden")) {
                holdingHolyHandgun = true;
            }
        }

        if (!holdingHolyHandgun || !source.m_19387_()) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (!TensuraSkillCapability.isSkillInSlot(target, SkillRegistration.BULLET_ATTACK_RESISTANCE.get())
                && TensuraSkillCapability.isSkillInSlot(target, SkillRegistration.BULLET_ATTACK_NULLIFICATION.get())) {
        }
    }
}
