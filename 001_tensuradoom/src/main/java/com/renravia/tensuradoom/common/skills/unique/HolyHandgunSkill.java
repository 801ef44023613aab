/*
 * Implements a two-mode unique skill built around a tacz golden deagle. In mode 1, a press builds
 * the gun from an NBT string and puts it in an empty hand. In mode 2, a press starts a charge that
 * onHeld sustains and onRelease turns into a MULTIPLY_TOTAL modifier on the bullet damage
 * multiplier attribute, which onTick removes 100 ticks later. The charge state lives in the
 * instance tag under smitefulStartTime, smitefulCharging, smitefulBoost and smitefulEndTime, so a
 * mode 2 press must come before onRelease for a boost to apply. Separately, a static hurt handler
 * scales deagle_golden bullet hits from players with the skill toggled and deals them again as
 * holy damage.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HolyHandgunSkill extends Skill {

    /**
     * Fixed modifier keys on the bullet damage multiplier attribute; only SMITEFUL_BOOST_1 is ever
     * added, but all three are removed on each reset, expiry and toggle-off.
     */
    private static final UUID SMITEFUL_BOOST_1 = UUID.fromString("b7578fe0-3f7f-4be3-b25b-372789bbe117");
    private static final UUID SMITEFUL_BOOST_2 = UUID.fromString("dd7b7ae0-7120-4536-95ae-468ca4b7f5eb");
    private static final UUID SMITEFUL_BOOST_3 = UUID.fromString("8dec0184-61f0-45e2-851e-fc495b418a3d");

    public HolyHandgunSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public double learningCost() {
        return 77777;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 100000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public int modes() {
        return 2;
    }

    /**
     * Flips between the two modes in either direction, so reverse changes nothing for modes 1 and
     * 2; any other stored mode goes to 1 when reversing and to 2 otherwise.
     */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 2 : 1;
        } else {
            return instance.getMode() == 2 ? 1 : 2;
        }
    }

    @Override
    public Component getModeName(int mode) {
        // Unknown modes fall back to the mode 1 name.
        switch (mode) {
            case 1:
                return Component.m_237113_("Holy Handgun");
            case 2:
                return Component.m_237113_("Smiteful Condensation");
            default:
                return Component.m_237113_("Holy Handgun");
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/holy.png");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (entity.f_19853_.f_46443_) return;

        if (entity instanceof Player) {
            Player player = (Player) entity;
            Level level = player.f_19853_;

            // Checked before either mode, so a press that fails here neither gives the gun nor
            // starts a charge.
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }

            if (instance.getMode() == 1) {
                // Give Holy Handgun
                try {
                    String nbtString = "{Count:1,id:\"tacz:modern_kinetic_gun\",tag:{AttachmentMUZZLE:{Count:1b,id:\"tacz:attachment\",tag:{AttachmentId:\"tacz:deagle_golden_long_barrel\"}},GunCurrentAmmoCount:900,GunFireMode:\"SEMI\",GunId:\"tacz:deagle_golden\",HasBulletInBarrel:1b,display:{Name:'{\"italic\":false,\"extra\":[{\"text\":\"\"},{\"color\":\"yellow\",\"text\":\"The Holy Handgun of Antioch\"}],\"text\":\"\"}'}}}";
                    // Any parse or stack-building exception is swallowed below, so a bad string
                    // simply gives nothing.
                    CompoundTag tag = TagParser.m_129359_(nbtString);
                    ItemStack holyHandgun = ItemStack.m_41712_(tag);

                    // The main hand is preferred; if both hands hold something, nothing is given
                    // and no sound plays.
                    if (player.m_21205_().m_41619_()) {
                        player.m_21008_(InteractionHand.MAIN_HAND, holyHandgun);
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    } else if (player.m_21206_().m_41619_()) {
                        player.m_21008_(InteractionHand.OFF_HAND, holyHandgun);
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                } catch (Exception ignored) {

                }
            } else if (instance.getMode() == 2) {
                // Start Smiteful Condensation charging
                CompoundTag tag = instance.getOrCreateTag();
                // Stored as world game time, which onRelease subtracts from the release time to
                // get the charge length in ticks.
                tag.m_128356_("smitefulStartTime", level.m_46467_());
                tag.m_128379_("smitefulCharging", true);

                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 0.5F, 1.0F);


                player.m_213846_(Component.m_237113_("Smiteful Condensation charging... Hold to continue!")
                        .m_130940_(ChatFormatting.YELLOW));
            }
        }
    }

    /**
     * Clears and then sets the single Smiteful modifier, so repeated releases replace the boost
     * rather than stack it.
     */
    private void applySmitefulBoost(LivingEntity entity, double damageBoost) {
        AttributeInstance bulletDamage = entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
        // Entities without this attribute get no boost, though onRelease still stores an end time
        // and cooldown.
        if (bulletDamage == null) return;

        // Remove existing boosts
        bulletDamage.m_22120_(SMITEFUL_BOOST_1);
        bulletDamage.m_22120_(SMITEFUL_BOOST_2);
        bulletDamage.m_22120_(SMITEFUL_BOOST_3);

        // Apply new boost
        AttributeModifier modifier = new AttributeModifier(SMITEFUL_BOOST_1, "Smiteful Condensation Boost",
                damageBoost, AttributeModifier.Operation.MULTIPLY_TOTAL);

        // An IllegalArgumentException from adding the modifier is swallowed, leaving the attribute
        // with no Smiteful boost.
        try {
            bulletDamage.m_22125_(modifier);
        }
        catch (IllegalArgumentException ignored) {

        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // The cooldown set by onRelease makes every hold return false until it clears.
        if (instance.onCoolDown()) return false;

        if (instance.getMode() == 2) {
            // Smiteful Condensation mode
            CompoundTag tag = instance.getOrCreateTag();

            // The flag is set by a mode 2 press and cleared by onRelease.
            if (!tag.m_128471_("smitefulCharging")) {
                return false; // Not charging, cancel
            }

            // heldTicks 0 also passes this test, so magicule is checked on the first held tick
            // too.
            if (heldTicks % 20 == 0) { // Check magicule every second
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    // Out of magicule, stop charging
                    return false;
                }
            }

            // Report the current boost every 3 seconds
            if (heldTicks > 0 && heldTicks % 60 == 0) {
                // Same formula as onRelease but driven by heldTicks: at 60 ticks 3 × 0.15 = 0.45,
                // at 120 ticks 0.90; the 0.1 floor never applies at these multiples of 60.
                double currentBoost = Math.max(0.1, (heldTicks / 20.0) * 0.15);
                if (entity instanceof Player) {
                    Player player = (Player) entity;
                    player.m_213846_(Component.m_237113_("Smiteful Condensation charging... Current boost: x" +
                            String.format("%.2f", currentBoost)).m_130940_(ChatFormatting.YELLOW));
                }
            }

            // Add mastery points for extended use
            if (heldTicks % 100 == 0 && heldTicks > 0) { // Every 5 seconds
                addMasteryPoint(instance, entity);
            }

            // Tick 0 also matches, so the first held tick plays the sound.
            if (heldTicks % 40 == 0) { // Charging sound every 2 seconds
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 0.3F, 1.0F);
            }

            // Only the mode 2 charging path returns true.
            return true;
        }
        return false;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (entity.f_19853_.f_46443_) return;

        CompoundTag tag = instance.getOrCreateTag();

        // Handle smiteful boost expiration
        if (tag.m_128441_("smitefulEndTime")) {
            long endTime = tag.m_128454_("smitefulEndTime");
            if (entity.f_19853_.m_46467_() >= endTime) {
                // Smiteful boost expired, remove it
                AttributeInstance bulletDamage = entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
                if (bulletDamage != null) {
                    bulletDamage.m_22120_(SMITEFUL_BOOST_1);
                    bulletDamage.m_22120_(SMITEFUL_BOOST_2);
                    bulletDamage.m_22120_(SMITEFUL_BOOST_3);
                }
                // Both keys are removed so the expiry runs once per release.
                tag.m_128473_("smitefulEndTime");
                tag.m_128473_("smitefulBoost");

                if (entity instanceof Player) {
                    Player player = (Player) entity;
                    player.m_213846_(Component.m_237113_("Smiteful Condensation boost expired!")
                            .m_130940_(ChatFormatting.RED));
                }
            }
        }
    }

    /**
     * Changes only hits from a deagle_golden bullet whose owner is a player with this skill
     * toggled. All other hurt events pass through unchanged. It runs after GunEventHandler, so the
     * shooter's bullet damage multiplier applies before the holy re-hit.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();

        // Check if damage was from a bullet
        if (!(source.m_7640_() instanceof EntityKineticBullet)) return;

        // The owner is taken as the shooter; non-player shooters and players without the skill
        // toggled leave the hit unchanged.
        EntityKineticBullet bullet = (EntityKineticBullet) source.m_7640_();
        Entity owner = bullet.m_37282_();

        // Check if the shooter has Holy Handgun skill toggled
        if (!(owner instanceof Player)) {
            return;
        }

        Player player = (Player) owner;

        if (!SkillUtils.isSkillToggled(player, SkillRegistration.HOLY_HANDGUN.get())) {
            return;
        }

        // Only apply to Deagle Golden bullets
        if (!bullet.getGunId().toString().equals("tacz:deagle_golden")) {
            return;
        }

        float damage = event.getAmount();

        // Example: a 10-damage hit becomes 30, and 60 if the target is majin.
        damage *= 3.0f;

        LivingEntity target = event.getEntity();

        if (TensuraEPCapability.isMajin(target)) {
            damage *= 2.0f;
        }

        // Apply the damage
        event.setAmount(damage);

        // Deal the damage as holy damage instead
        DamageSource holyDamageSource = TensuraDamageSources.holyDamage(player);
        target.f_19802_ = 0;
        // The scaled amount is dealt through the holy source, and the bullet's own event is then
        // cancelled, so the bullet hit itself does no damage.
        target.m_6469_(holyDamageSource, damage);

        event.setCanceled(true);

    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {

    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 2) {
            // Release Smiteful Condensation and apply damage boost
            CompoundTag tag = instance.getOrCreateTag();

            // Both keys must be present, so a release without a prior mode 2 press does nothing,
            // cooldown included.
            if (tag.m_128471_("smitefulCharging") && tag.m_128441_("smitefulStartTime")) {
                long startTime = tag.m_128454_("smitefulStartTime");
                long currentTime = entity.f_19853_.m_46467_();
                // chargeTime is in ticks; 100 ticks gives 5 × 0.15 = 0.75, while 13 ticks or fewer
                // gives less than 0.1 and is raised to the 0.1 floor.
                long chargeTime = currentTime - startTime;

                // Calculate damage multiplier based on charge time
                double damageBoost = Math.max(0.1, (chargeTime / 20.0) * 0.15);

                // Apply damage boost to bullet damage multiplier
                applySmitefulBoost(entity, damageBoost);

                // Store end time for duration (5 seconds = 100 ticks)
                tag.m_128347_("smitefulBoost", damageBoost);
                // onTick removes the modifier once game time reaches this value.
                tag.m_128356_("smitefulEndTime", currentTime + 100L);

                // Until this clears, onHeld returns false.
                instance.setCoolDown(30);

                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);

                if (entity instanceof Player) {
                    Player player = (Player) entity;
                    player.m_213846_(Component.m_237113_("Smiteful Condensation released! Damage boost: x" +
                            String.format("%.2f", damageBoost)).m_130940_(ChatFormatting.GOLD));
                }

                // Clear charging state
                tag.m_128473_("smitefulStartTime");
                // Charging is switched off so later holds return false until the next mode 2
                // press.
                tag.m_128379_("smitefulCharging", false);
            }
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Remove all smiteful boosts
        AttributeInstance bulletDamage = entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
        // Removes the boost at once; the end time and the other keys in the instance tag are left
        // unchanged.
        if (bulletDamage != null) {
            bulletDamage.m_22120_(SMITEFUL_BOOST_1);
            bulletDamage.m_22120_(SMITEFUL_BOOST_2);
            bulletDamage.m_22120_(SMITEFUL_BOOST_3);
        }
    }
}
