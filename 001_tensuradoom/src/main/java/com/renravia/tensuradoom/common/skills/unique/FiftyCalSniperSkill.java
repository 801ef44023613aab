/*
 * A toggled unique skill that multiplies the user's bullet damage multiplier attribute while on.
 * Learning it grants Bullet Attack Nullification, and once mastered it grants that skill again on
 * any tick where it is missing. Pressing it, on the server and only if SkillHelper.outOfMagicule
 * allows, builds a TaCZ M95 rifle from an NBT string and puts it into the player's first empty
 * hand. The attribute modifier is tied to a fixed UUID, so toggling on replaces it and toggling
 * off removes it. DimensionalBulletSkill reads this attribute when computing hitscan damage.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class FiftyCalSniperSkill extends Skill {
    /**
     * A fixed UUID lets the same modifier be found and removed across toggles and saved entity
     * data.
     */
    private static final UUID BULLET_DAMAGE_MODIFIER_UUID = UUID.fromString("79d0cf69-e388-47dd-9df9-4eb9f21bfaa8");

    public FiftyCalSniperSkill() {
        super(Skill.SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/jfk.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 300000;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // The old modifier is removed before a new one is added, because adding a modifier whose
        // UUID is already present throws.
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22120_(BULLET_DAMAGE_MODIFIER_UUID);

        // With MULTIPLY_TOTAL and an amount of 8.0, the attribute's final value is multiplied by 1
        // + 8 = 9.
        AttributeModifier modifier = new AttributeModifier(
                BULLET_DAMAGE_MODIFIER_UUID,
                "Fifty Cal Sniper",
                8.0,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22125_(modifier);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get()).m_22120_(BULLET_DAMAGE_MODIFIER_UUID);
    }

    public void onLearnSkill(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        // Only permanent, non-temporary copies learned by players grant the companion skill. Every
        // mastery value of 0 or more passes the check.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
            SkillUtils.learnSkill(entity, SkillRegistration.BULLET_ATTACK_NULLIFICATION.get());
        }
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // After mastery, any tick where the companion skill is missing grants it again.
        if (instance.isMastered(entity) && !SkillUtils.hasSkill(entity, SkillRegistration.BULLET_ATTACK_NULLIFICATION.get())) {
            SkillUtils.learnSkill(entity, SkillRegistration.BULLET_ATTACK_NULLIFICATION.get());
        }
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 500000;
    }
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Returns on the client side, so the item is created and placed only on the server.
        if (entity.f_19853_.f_46443_) {
            return;
        } else if (entity instanceof Player player) {
            Level level = player.f_19853_;


            // Nothing is given when SkillHelper.outOfMagicule returns true for this entity and
            // instance.
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }

            try {
                // The item is a TaCZ modern kinetic gun with the M95 id, 498 rounds, semi-auto
                // fire mode and a round already chambered.
                String nbtString = "{Count:1b,id:\"tacz:modern_kinetic_gun\",tag:{GunCurrentAmmoCount:498,GunFireMode:\"SEMI\",GunId:\"tacz:m95\",HasBulletInBarrel:1b}}";
                CompoundTag tag = TagParser.m_129359_(nbtString);
                ItemStack sniperRifle = ItemStack.m_41712_(tag);

                // The main hand is preferred. The off hand is used only when the main hand is
                // occupied and the off hand is empty. If both hands are full, the rifle is dropped
                // unused and no sound plays.
                if (player.m_21205_().m_41619_()) {
                    player.m_21008_(InteractionHand.MAIN_HAND, sniperRifle);
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
                } else if (player.m_21206_().m_41619_()) {
                    player.m_21008_(InteractionHand.OFF_HAND, sniperRifle);
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
