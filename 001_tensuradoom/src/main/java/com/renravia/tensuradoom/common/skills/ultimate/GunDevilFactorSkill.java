/*
 * An ultimate skill that lets a player of the Gun Devil race give one random configured skill to a
 * subordinate player, and later kill that player to take the skill back. Both modes run from
 * onPressed on the server. The target is the nearest other player in the same level, within 6
 * blocks, whose box lies under the look ray. The instance tag keeps one granted_<uuid> compound
 * per target, holding the skill id: grant mode writes it, reclaim mode reads and removes it, and
 * getAvailableSkillsForGranting scans every such entry so no configured skill is out twice.
 * Toggling adds or removes a flat bonus on the bullet damage multiplier attribute, and the toggle
 * check, tick and press each drop the skill once the holder is no longer of that race.
 */
package com.renravia.tensuradoom.common.skills.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.renravia.tensuradoom.config.AddonOfDoomConfig;
import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.race.GunDevilRace;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GunDevilFactorSkill extends Skill {

    public GunDevilFactorSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/bullets.png");
    }

    /**
     * Decides whether owner permanently owns subordinate with three checks in turn: the
     * capability's permanent-owner accessor, then any UUID strings in a "permanent Owner" list
     * inside the serialized EP capability, then a single "permanentOwner" string. A player is
     * never its own subordinate, malformed UUID strings are skipped, and any exception while
     * reading the capability yields false.
     */
    private boolean isCustomSubordinate(LivingEntity subordinate, LivingEntity owner) {
        if (subordinate == owner) return false;
        UUID ownerUUID = owner.m_20148_();

        UUID permanentOwner = TensuraEPCapability.getPermanentOwner(subordinate);
        if (permanentOwner != null && permanentOwner.equals(ownerUUID)) {
            return true;
        }

        try {
            LazyOptional<ITensuraEPCapability> epCap = subordinate.getCapability(TensuraEPCapability.CAPABILITY);
            if (!epCap.isPresent()) return false;

            ITensuraEPCapability capability = epCap.orElse(null);
            if (capability == null) return false;

            CompoundTag nbt = capability.serializeNBT();

            // 9 = list tag, 10 = compound tag, 8 = string tag
            if (nbt.m_128425_("permanent Owner", 9)) {
                // Reading the list with element type 10 keeps only compound entries, and each
                // entry must still carry a string UUID to be compared.
                ListTag permanentOwnerList = nbt.m_128437_("permanent Owner", 10);
                for (Tag tag : permanentOwnerList) {
                    if (tag instanceof CompoundTag ownerTag && ownerTag.m_128425_("UUID", 8)) {
                        String uuidString = ownerTag.m_128461_("UUID");
                        try {
                            UUID storedUUID = UUID.fromString(uuidString);
                            if (storedUUID.equals(ownerUUID)) {
                                return true;
                            }
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                    }
                }
            }

            // Reached only when no list entry matched; here a parse failure ends the check with
            // false instead of moving on.
            if (nbt.m_128425_("permanentOwner", 8)) {
                String uuidString = nbt.m_128461_("permanentOwner");
                try {
                    UUID storedUUID = UUID.fromString(uuidString);
                    return storedUUID.equals(ownerUUID);
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Non-players can never toggle. For a player whose race is not the Gun Devil race this
        // check also does cleanup: the skill is forgotten and, on a server player, a red message
        // explains why before false is returned.
        if (!(entity instanceof Player player)) return false;
        Race playerRace = TensuraPlayerCapability.getRace(player);

        // Check if player is still a Gun Devil - if not, remove the skill
        if (!(playerRace instanceof GunDevilRace)) {
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            storage.forgetSkill(this);
            if (player instanceof ServerPlayer) {
                player.m_213846_(Component.m_237113_("Gun Devil Factor has been removed - you are not a Gun Devil!")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
            }
            return false;
        }

        return true;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // With two modes both directions flip, so 1 goes to 2 and 2 goes to 1; any other
            // stored value goes to 2 going forward and to 1 in reverse.
            return instance.getMode() == 1 ? 2 : 1;
        }
        return instance.getMode() == 2 ? 1 : 2;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("tensuradoom.skill.gun_devil_factor.mode.grant");
            case 2 -> Component.m_237115_("tensuradoom.skill.gun_devil_factor.mode.kill");
            // Unknown modes get an empty component rather than a translation key.
            default -> Component.m_237119_();
        };
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticks run only while toggled on, so the race check in onTick happens only while the
        // skill is active.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Repeats the race check on every tick while toggled, so the skill is removed as soon as
        // the holder's race changes.
        if (!(entity instanceof Player player)) return;
        Race playerRace = TensuraPlayerCapability.getRace(player);

        if (!(playerRace instanceof GunDevilRace)) {
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            storage.forgetSkill(this);
            if (player instanceof ServerPlayer) {
                player.m_213846_(Component.m_237113_("Gun Devil Factor has been removed - you are not a Gun Devil!")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
            }
            return;
        }
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attribute = entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
        if (attribute != null) {
            // Removing any modifier with this UUID first means repeated toggle-ons never add a
            // modifier whose id is already present, so at most one +3.0 bonus from this skill sits
            // on the attribute.
            attribute.m_22120_(UUID.fromString("ea1010ab-04c2-44c5-aa54-df63bbee7ba8"));
            // ADDITION adds 3.0 to the attribute's base before multiplying operations apply; if
            // the base were 1.0 the result would be 4.0.
            attribute.m_22125_(new AttributeModifier(
                    UUID.fromString("ea1010ab-04c2-44c5-aa54-df63bbee7ba8"),
                    "Gun Devil Factor Damage Multiplier",
                    3.0,
                    AttributeModifier.Operation.ADDITION));
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attribute = entity.m_21051_(ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
        if (attribute != null) {
            // Only the modifier with this skill's UUID is removed, so other sources of the bullet
            // multiplier stay in place.
            attribute.m_22120_(UUID.fromString("ea1010ab-04c2-44c5-aa54-df63bbee7ba8"));
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) return;
        // Client-side presses stop here; all granting, killing and tag writes happen on the
        // server.
        if (player.f_19853_.f_46443_) return;
        Race playerRace = TensuraPlayerCapability.getRace(player);

        // Same race cleanup as on toggle and tick, but without a message.
        if (!(playerRace instanceof GunDevilRace)) {
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            storage.forgetSkill(this);
            return;
        }

        // The instance tag acts as the ledger: each key "granted_" plus a target UUID maps to a
        // compound holding the skill id and the grant time.
        CompoundTag tag = instance.getOrCreateTag();
        List<? extends String> skillIds = AddonOfDoomConfig.INSTANCE.randomSkills.get();

        // An empty config list disables both modes.
        if (skillIds.isEmpty()) {
            return;
        }

        // Grant mode also needs the grantToSubordinates config flag; with that flag off, mode 1
        // matches neither branch and the press does nothing.
        if (instance.getMode() == 1 && AddonOfDoomConfig.INSTANCE.grantToSubordinates.get()) {
            // Main mode: Grant random skill
            LivingEntity target = getTargetPlayer(player, 6.0);
            if (target == null || !(target instanceof Player)) {
                if (player instanceof ServerPlayer) {
                    player.m_213846_(Component.m_237113_("No valid target found! Target a subordinate player.")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
                }
                return;
            }

            Player targetPlayer = (Player) target;
            // Only players permanently owned by the caster may receive a skill.
            if (!isCustomSubordinate(targetPlayer, player)) {
                if (player instanceof ServerPlayer) {
                    player.m_213846_(Component.m_237113_(targetPlayer.m_7755_().getString() + " is not your subordinate!")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
                }
                return;
            }

            // check multiple grants.
            String targetKey = "granted_" + targetPlayer.m_20148_().toString();
            // Each target holds at most one grant from this instance; the entry is cleared only by
            // a successful reclaim.
            if (tag.m_128441_(targetKey)) {
                if (player instanceof ServerPlayer) {
                    player.m_213846_(Component.m_237113_("You have already granted a skill to " + targetPlayer.m_7755_().getString() + "!")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
                }
                return;
            }

            List<String> availableSkills = getAvailableSkillsForGranting(instance, skillIds);
            if (availableSkills.isEmpty()) {
                if (player instanceof ServerPlayer) {
                    player.m_213846_(Component.m_237113_("You have no more skills to grant! Use secondary mode to reclaim them.")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
                }
                return;
            }

            // Picks uniformly among the skills not yet out on loan, using a random index below the
            // list size; with two available the index is 0 or 1.
            String randomSkillId = availableSkills.get(player.m_217043_().m_188503_(availableSkills.size()));
            // An id that cannot be parsed gives null here, which skips the grant without any
            // message.
            ResourceLocation skillLocation = ResourceLocation.m_135820_(randomSkillId);

            if (skillLocation != null) {
                ManasSkill randomSkill = SkillAPI.getSkillRegistry().getValue(skillLocation);
                // The ledger entry is written only if the target actually learned the skill, so a
                // failed learn leaves the target open for another attempt.
                if (randomSkill != null && SkillUtils.learnSkill(targetPlayer, randomSkill)) {
                    CompoundTag grantedInfo = new CompoundTag();
                    grantedInfo.m_128359_("skill_id", randomSkillId);
                    grantedInfo.m_128356_("granted_time", System.currentTimeMillis());
                    tag.m_128365_(targetKey, grantedInfo);

                    if (targetPlayer instanceof ServerPlayer) {
                        targetPlayer.m_213846_(Component.m_237113_("You gained the skill: " + randomSkill.getName().getString() + " from your Gun Devil master!")
                                .m_130940_(ChatFormatting.GOLD));
                    }

                    if (player instanceof ServerPlayer) {
                        player.m_213846_(Component.m_237113_("You granted " + randomSkill.getName().getString() + " to " + targetPlayer.m_7755_().getString() + "!")
                                .m_130940_(ChatFormatting.GREEN));
                    }
                }
            }
        } else if (instance.getMode() == 2) {
            // Secondary mode: Kill target and reclaim skill
            LivingEntity target = getTargetPlayer(player, 6.0);
            if (target == null || !(target instanceof Player)) {
                if (player instanceof ServerPlayer) {
                    player.m_213846_(Component.m_237113_("No valid target found! Target a subordinate player.")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
                }
                return;
            }

            Player targetPlayer = (Player) target;
            // Reclaim needs no subordinate check, because the ledger entry alone shows this caster
            // granted to this target.
            String targetKey = "granted_" + targetPlayer.m_20148_().toString();

            if (!tag.m_128441_(targetKey)) {
                if (player instanceof ServerPlayer) {
                    player.m_213846_(Component.m_237113_(targetPlayer.m_7755_().getString() + " was not granted any skills by you!")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
                }
                return;
            }

            CompoundTag grantedInfo = tag.m_128469_(targetKey);
            String grantedSkillId = grantedInfo.m_128461_("skill_id");

            // Float.MAX_VALUE damage is meant to exceed any health. The reclaim proceeds only if
            // the target ends up dead or dying, so a blocked hit leaves both the ledger entry and
            // the skill in place.
            targetPlayer.m_6469_(DamageSource.f_19318_, Float.MAX_VALUE);

            if (targetPlayer.m_21224_()) {
                ResourceLocation skillLocation = ResourceLocation.m_135820_(grantedSkillId);
                if (skillLocation != null) {
                    ManasSkill grantedSkill = SkillAPI.getSkillRegistry().getValue(skillLocation);
                    if (grantedSkill != null) {
                        SkillStorage targetStorage = SkillAPI.getSkillsFrom(targetPlayer);
                        // The granted skill is taken from the target before the caster learns it;
                        // the caster's gold message appears only if that learning succeeds.
                        targetStorage.forgetSkill(grantedSkill);
                        if (SkillUtils.learnSkill(player, grantedSkill)) {
                            if (player instanceof ServerPlayer) {
                                player.m_213846_(Component.m_237113_("You reclaimed the skill: " + grantedSkill.getName().getString() + " from " + targetPlayer.m_7755_().getString() + "!")
                                        .m_130940_(ChatFormatting.GOLD));
                            }
                        }
                    }
                }

                // The entry is removed whenever the target died, even when the stored id no longer
                // resolves to a skill, which frees that id for a new grant.
                tag.m_128473_(targetKey);

                if (player instanceof ServerPlayer) {
                    player.m_213846_(Component.m_237113_("You killed " + targetPlayer.m_7755_().getString() + " and reclaimed their granted skill!")
                            .m_130940_(ChatFormatting.DARK_RED));
                }
            }
        }
    }

    /**
     * Scans every player on the server and keeps the closest one in the caller's level that is
     * within range and under the look ray. Distances are compared squared: with range 6.0 the
     * limit starts at 36, and each match lowers it to its own squared distance, so only nearer
     * players can replace it. Returns null when no player qualifies.
     */
    private LivingEntity getTargetPlayer(Player player, double range) {
        LivingEntity closestTarget = null;
        double closestDistance = range * range;

        for (Player targetPlayer : player.f_19853_.m_7654_().m_6846_().m_11314_()) {
            // A player in another level is never the target, however near its coordinates are.
            if (targetPlayer == player || targetPlayer.f_19853_ != player.f_19853_) continue;

            double distance = player.m_20280_(targetPlayer);
            if (distance <= closestDistance && isPlayerLookingAt(player, targetPlayer)) {
                closestTarget = targetPlayer;
                closestDistance = distance;
            }
        }

        return closestTarget;
    }

    /**
     * A positive dot product keeps targets in front of the player; the look ray must also pass
     * through the target's box, so only the player under the crosshair counts.
     */
    private boolean isPlayerLookingAt(Player player, LivingEntity target) {
        double dx = target.m_20185_() - player.m_20185_();
        double dy = target.m_20186_() - player.m_20186_();
        double dz = target.m_20189_() - player.m_20189_();

        double lookX = player.m_20154_().f_82479_;
        double lookY = player.m_20154_().f_82480_;
        double lookZ = player.m_20154_().f_82481_;

        // The dot product of the offset and the look vector is positive only for targets less than
        // 90 degrees off the view direction.
        double dotProduct = dx * lookX + dy * lookY + dz * lookZ;
        double targetDistance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        Vec3 eye = player.m_20299_(1.0F);
        // The clip ray runs 6 blocks from the eye along the look direction and must hit the
        // target's bounding box; the offset above is measured between entity positions, not from
        // the eye.
        return dotProduct > 0 && targetDistance <= 6.0 && target.m_20191_().m_82371_(eye, eye.m_82549_(player.m_20154_().m_82490_(6.0))).isPresent();
    }

    /**
     * Filters the configured ids down to those not stored under any granted_ key in the instance
     * tag, keeping config order. For config [a, b, c] and one entry granted_<uuid> with skill_id
     * b, the result is [a, c]. The work grows with the config size times the number of tag keys.
     */
    private List<String> getAvailableSkillsForGranting(ManasSkillInstance instance, List<? extends String> allSkillIds) {
        CompoundTag tag = instance.getOrCreateTag();
        List<String> availableSkills = new ArrayList<>();

        for (String skillId : allSkillIds) {
            boolean isGranted = false;

            for (String key : tag.m_128431_()) {
                if (key.startsWith("granted_")) {
                    CompoundTag grantedInfo = tag.m_128469_(key);
                    if (grantedInfo.m_128461_("skill_id").equals(skillId)) {
                        isGranted = true;
                        break;
                    }
                }
            }

            if (!isGranted) {
                availableSkills.add(skillId);
            }
        }

        return availableSkills;
    }
}
