/*
 * Keeps one additive modifier on a player's bullet damage multiplier that equals a tenth of the
 * m_22135_ value of their f_22281_ attribute while the Marksman skill is toggled on. It is
 * recomputed on login and respawn, and updateMarksmanBonus is public so it can also be run at
 * other times. Players without either attribute instance are skipped.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MarksmanHandler {

    /**
     * One fixed id lets each update target the modifier that an earlier update added.
     */
    private static final UUID GENERIC_ATTACK_DAMAGE_BONUS_UUID = UUID.fromString("b2c3d4e5-f6a7-4b8c-9d0e-1f2a3b4c5d6e");

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        updateMarksmanBonus(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        updateMarksmanBonus(event.getEntity());
    }

    public static void updateMarksmanBonus(Player player) {
        AttributeInstance bulletDamage = player.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
        AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);

        if (bulletDamage == null || attackDamage == null) {
            return;
        }

        // m_22120_ runs with the fixed id on every call, before the toggle check, so it also runs
        // when Marksman is off and repeat calls deal with one id only.
        bulletDamage.m_22120_(GENERIC_ATTACK_DAMAGE_BONUS_UUID);

        if (SkillUtils.isSkillToggled(player, SkillRegistration.MARKSMAN.get())) {
            // An f_22281_ value of 8.0 gives a bonus of 0.8 added to the multiplier.
            double bonus = attackDamage.m_22135_() / 10.0D;

            AttributeModifier modifier = new AttributeModifier(
                GENERIC_ATTACK_DAMAGE_BONUS_UUID,
                "Marksman Attack Damage Bonus",
                bonus,
                AttributeModifier.Operation.ADDITION
            );

            try {
                bulletDamage.m_22125_(modifier);
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
