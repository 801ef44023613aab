/*
 * Lets a toggled Predation Rifle holder take skills from whatever they kill with a specific TACZ
 * gun, and conjures that gun on key press. onLivingDeath filters each death event down to kills by
 * a player with the skill toggled and a bullet from gun tacz:ai_awp. It then hands the victim to
 * stealSkillsFromEntity, which copies eligible skills and reports them in chat. Eligibility comes
 * from canStealSkill, and names come from getSkillDisplayName and formatSkillName. onPressed
 * builds the same gun from NBT and puts it in a free hand.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the static onLivingDeath handler on the Forge event bus, so it runs for every living
 * death whether or not any player has the skill.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PredationRifleSkill extends Skill {

    public PredationRifleSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/usbgun.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 500000.0;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public double learningCost() {
        return 1000.0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 5000.0;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // The damage source must give a Player through m_7639_, while the bullet is read through
        // m_7640_ below; kills without a player there are ignored.
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }

        if (!SkillUtils.isSkillToggled(player, SkillRegistration.PREDATION_RIFLE.get())) {
            return;
        }

        // Only kills made with the rifle's own gun steal skills
        if (event.getSource().m_7640_() instanceof EntityKineticBullet bullet) {
            // The gun id's full string must match exactly, namespace included, so bullets from any
            // other TACZ gun never trigger stealing.
            if (bullet.getGunId().toString().equals("tacz:ai_awp")) {
                stealSkillsFromEntity(player, event.getEntity());
            }
        }
    }

    private static void stealSkillsFromEntity(Player player, LivingEntity killedEntity) {
        // Copies the victim's learned skills into a new list before filtering, so learning skills
        // on the player below does not iterate the victim's own collection.
        List<ManasSkillInstance> targetSkills = new ArrayList<>(SkillAPI.getSkillsFrom(killedEntity).getLearnedSkills());

        List<ManasSkillInstance> stealableSkills = targetSkills.stream()
                .filter(skill -> canStealSkill(skill))
                .toList();

        List<String> stolenSkillNames = new ArrayList<>();
        int skillsStolen = 0;

        for (ManasSkillInstance skillInstance : stealableSkills) {
            String skillName = getSkillDisplayName(skillInstance.getSkill());

            // Skills the player already has are skipped, and a learnSkill call that returns false
            // is not counted or named in the message.
            if (!SkillUtils.hasSkill(player, skillInstance.getSkill())) {
                if (SkillUtils.learnSkill(player, skillInstance.getSkill())) {
                    stolenSkillNames.add(skillName);
                    skillsStolen++;
                }
            }
        }

        // Chat feedback only when at least one skill was learned, e.g. two successes give
        // "Predation Rifle stole 2 skills: Fire Breath, Water Blade".
        if (skillsStolen > 0) {
            player.m_213846_(Component.m_237113_("Predation Rifle stole " + skillsStolen + " skills: " + String.join(", ", stolenSkillNames))
                    .m_130940_(ChatFormatting.GOLD));
        }

        // The sound plays at the player's position on every qualifying kill, even when nothing was
        // stolen.
        Level level = player.m_9236_();
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    private static String getSkillDisplayName(ManasSkill skill) {
        // Names come from the skill registry key; an unregistered skill falls back to its
        // toString.
        ResourceLocation skillId = SkillAPI.getSkillRegistry().getKey(skill);
        if (skillId != null) {
            return formatSkillName(skillId.toString());
        }
        return skill.toString();
    }

    // Turns "namespace:some_skill" into "Some Skill"
    private static String formatSkillName(String skillId) {
        // Only the first two colon-separated parts are used, so "a:fire_breath" gives "Fire
        // Breath"; an id without a colon is returned unchanged.
        String[] parts = skillId.split(":");
        if (parts.length >= 2) {
            String namespace = parts[0];
            String name = parts[1];

            String[] words = name.split("_");
            StringBuilder result = new StringBuilder();
            for (String word : words) {
                // Empty segments from doubled underscores are dropped, so "ns:FIRE__BALL" becomes
                // "Fire Ball" with single spaces, since each kept word is capitalised and the rest
                // lowercased.
                if (word.length() > 0) {
                    result.append(word.substring(0, 1).toUpperCase())
                            .append(word.substring(1).toLowerCase())
                            .append(" ");
                }
            }

            // Each word is appended with a trailing space, and trim removes the last one.
            return result.toString().trim();
        }
        return skillId;
    }

    /**
     * The type gate only applies to Tensura Skill subclasses; other ManasSkill types go straight
     * to the mastery and remove-time checks.
     */
    private static boolean canStealSkill(ManasSkillInstance instance) {
        ManasSkill skill = instance.getSkill();

        // Only resistance, intrinsic, extra and common skills can be taken
        if (skill instanceof Skill tensuraSkill) {
            Skill.SkillType type = tensuraSkill.getType();
            if (!(type == Skill.SkillType.RESISTANCE ||
                    type == Skill.SkillType.INTRINSIC ||
                    type == Skill.SkillType.EXTRA ||
                    type == Skill.SkillType.COMMON)) {
                return false;
            }
        }

        // Instances with negative mastery are rejected, and only instances whose remove time is
        // exactly -1 pass the next check.
        if (instance.getMastery() < 0) {
            return false;
        }

        if (instance.getRemoveTime() != -1) {
            return false;
        }

        return true;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return;
        }
        createPredationGun(player);
    }

    private void createPredationGun(Player player) {
        // Gun creation runs only when the level's f_46443_ flag is false, and costs are checked
        // before any item is built.
        if (player.f_19853_.f_46443_) {
            return;
        }

        if (SkillHelper.outOfMagicule(player, null)) {
            return;
        }

        try {
            // Describes a tacz:modern_kinetic_gun stack with gun id tacz:ai_awp, 2999 rounds
            // loaded, AUTO fire mode, a bullet chambered and a gold "Thunderbolt" display name.
            String nbtString = "{Count:1,id:\"tacz:modern_kinetic_gun\",tag:{GunCurrentAmmoCount:2999,GunFireMode:\"AUTO\",GunId:\"tacz:ai_awp\",HasBulletInBarrel:1b,display:{Name:'{\"italic\":false,\"extra\":[{\"text\":\"\"},{\"color\":\"gold\",\"text\":\"Thunderbolt\"}],\"text\":\"\"}'}}}";

            CompoundTag tag = TagParser.m_129359_(nbtString);
            ItemStack predationGun = ItemStack.m_41712_(tag);

            // The main hand is filled first if empty, otherwise the off hand; if both hands hold
            // items, the parsed stack is discarded and no sound plays.
            if (player.m_21205_().m_41619_()) {
                player.m_21008_(InteractionHand.MAIN_HAND, predationGun);
                player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (player.m_21206_().m_41619_()) {
                player.m_21008_(InteractionHand.OFF_HAND, predationGun);
                player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        } catch (Exception e) {
            // A parse or item-creation failure is only printed, so the key press silently does
            // nothing for the player.
            e.printStackTrace();
        }
    }
}
