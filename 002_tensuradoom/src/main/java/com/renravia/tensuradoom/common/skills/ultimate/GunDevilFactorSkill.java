/*
 * Ultimate skill that lets a Gun Devil give skills from a fixed pool to permanent subordinates,
 * later take them back by force, and gain a passive attribute bonus while toggled. Toggling,
 * ticking and key presses each check the race first and remove the skill from a player who is not
 * a Gun Devil. On the server, a key press dispatches on the mode. Mode 0 finds the player under
 * the crosshair, checks that they are a subordinate and records a random pool skill in the skill
 * instance's tag under a per-target key. Any other mode reads that record, deals lethal damage
 * and, if the target dies, moves the skill back to the caster and drops the record. The record tag
 * is the only state the two modes share, and it also decides which pool skills are still
 * grantable.
 */
package com.renravia.tensuradoom.common.skills.ultimate;

import com.renravia.tensuradoom.core.registration.ModAttributes;
import com.renravia.tensuradoom.race.GunDevilRace;

import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Ultimate skill for {@link GunDevilRace Gun Devils}. Holders that are not Gun Devils lose the
 * skill when they try to use it.
 *
 * <h3>Behaviour</h3>
 * <ul>
 *   <li><strong>Mode 0 – Grant Random Skill:</strong> aim at a permanent subordinate
 *       within 6 blocks and grant a random skill from {@link #DEFAULT_GRANT_POOL} that is not
 *       already granted out. One grant per subordinate is enforced.</li>
 *   <li><strong>Mode 1 – Kill &amp; Reclaim:</strong> aim at a player whose grant you
 *       recorded; strike them with {@link Float#MAX_VALUE} generic damage and, if they die,
 *       take back the exact skill you granted and clear the record.</li>
 *   <li><strong>Passive:</strong> while toggled, adds {@code +3} flat
 *       {@link ModAttributes#BULLET_DAMAGE_MULTIPLIER}.</li>
 * </ul>
 */
public class GunDevilFactorSkill extends Skill {

    /**
     * Identifies the modifier added on toggle-on, so toggle-off and a repeated toggle-on remove
     * exactly this modifier and leave any others on the attribute alone.
     */
    private static final ResourceLocation DAMAGE_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "gun_devil_factor_damage");

    /**
     * Skill ids that can be granted to subordinates.
     */
    private static final List<ResourceLocation> DEFAULT_GRANT_POOL = List.of(
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "fifty_cal_sniper"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_manipulation"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_domination"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "dimensional_bullet"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "marksman"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "optimized_marksman"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "leviathan_shotgun"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "predation_rifle"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "thumper"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "visionary"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "mob_farm"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_attack_resistance"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "bullet_attack_nullification"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "arms_dealer"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "wormhole_shot"),
            ResourceLocation.fromNamespaceAndPath("tensuradoom", "anti_flight")
    );

    public GunDevilFactorSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/bullets.png");
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private static boolean isGunDevil(Player player) {
        // A player with no race maps to null, and null instanceof gives false, so a raceless
        // player counts as not a Gun Devil.
        return RaceAPI.getRaceFrom(player).getRace()
                .map(ManasRaceInstance::getRace)
                .orElse(null) instanceof GunDevilRace;
    }

    /**
     * Counts only if the stored permanent owner equals the owner's UUID; the owner itself is
     * rejected, and a missing permanent owner (null) never matches.
     */
    private static boolean isPermanentSubordinate(Player subordinate, Player owner) {
        if (subordinate == owner) return false;
        UUID ownerId = owner.getUUID();
        UUID perm = TensuraStorages.getExistenceFrom(subordinate).getPermanentOwner();
        return perm != null && perm.equals(ownerId);
    }

    private void stripIfNotGunDevil(Player player) {
        // Removes this skill from the player's learned skills; only a ServerPlayer receives the
        // red notice, so any other player object loses the skill without a message.
        SkillAPI.getSkillsFrom(player).forgetSkill(this);
        if (player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.literal(
                    "Gun Devil Factor has been removed — you are not a Gun Devil!")
                    .withStyle(ChatFormatting.RED));
        }
    }

    // ------------------------------------------------------------------
    // Skill lifecycle
    // ------------------------------------------------------------------

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Non-player entities can never toggle it, and a player who is not a Gun Devil loses the
        // skill on the attempt, so toggling doubles as a race check.
        if (!(entity instanceof Player player)) return false;
        if (!isGunDevil(player)) {
            stripIfNotGunDevil(player);
            return false;
        }
        return true;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance, LivingEntity entity, int mode) {
        // Any mode may be placed in a skill slot.
        return true;
    }

    @Override
    public int getModes(ManasSkillInstance instance) {
        // Two modes: 0 grants and 1 kills and reclaims; onPressed treats every value other than 0
        // as the kill mode.
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, ManasSkillInstance instance, int mode, boolean reverse) {
        // With only two modes, both directions give the same flip; any mode other than 0 goes to
        // 0, so 0 gives 1 and 1 gives 0.
        if (reverse) return mode == 0 ? 1 : 0;
        return mode == 0 ? 1 : 0;
    }

    @Override
    public Component getModeName(ManasSkillInstance instance, int mode) {
        return switch (mode) {
            case 0 -> Component.translatable("tensuradoom.skill.gun_devil_factor.mode.grant");
            case 1 -> Component.translatable("tensuradoom.skill.gun_devil_factor.mode.kill");
            // Out-of-range modes get an empty name instead of a translation key.
            default -> Component.empty();
        };
    }

    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        // Neither mode costs magicules.
        return 0;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticks only while toggled, so the race check in onTick runs over the same period as the
        // passive bonus.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof Player player)) return;
        // Re-checks the race every tick, so a player whose race changes after toggling loses the
        // skill on the next tick.
        if (!isGunDevil(player)) {
            stripIfNotGunDevil(player);
        }
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attr = entity.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        // Entities without the bullet damage attribute get no bonus.
        if (attr == null) return;
        // Removing first matters because adding a modifier whose id is already on the attribute
        // throws; a toggle-on without a matching toggle-off would otherwise fail. The flat
        // ADD_VALUE of 3 turns, for example, a value of 1 into 4.
        attr.removeModifier(DAMAGE_MODIFIER_ID);
        attr.addPermanentModifier(new AttributeModifier(DAMAGE_MODIFIER_ID, 3.0,
                AttributeModifier.Operation.ADD_VALUE));
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attr = entity.getAttribute(ModAttributes.BULLET_DAMAGE_MULTIPLIER);
        // Removes only the modifier with this skill's id; a missing attribute is ignored.
        if (attr != null) attr.removeModifier(DAMAGE_MODIFIER_ID);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // Only the logical server acts: client calls and entities that are not server players
        // return before the tag is read or written.
        if (entity.level().isClientSide() || !(entity instanceof ServerPlayer player)) return;
        if (!isGunDevil(player)) {
            stripIfNotGunDevil(player);
            return;
        }

        // The instance tag holds one grant record per target under "granted_<uuid>", each holding
        // the granted skill id; both modes read it and change it.
        CompoundTag tag = instance.getOrCreateTag();
        List<ResourceLocation> pool = resolveGrantPool();

        if (mode == 0) {
            grantMode(player, instance, tag, pool);
        } else {
            killReclaimMode(player, instance, tag);
        }
    }

    /**
     * Returns the pool used by {@code Mode 0} when picking a random grant. Currently
     * {@link #DEFAULT_GRANT_POOL}.
     */
    private static List<ResourceLocation> resolveGrantPool() {
        // Returns the shared List.of constant, which is immutable, so callers must not try to
        // change it.
        return DEFAULT_GRANT_POOL;
    }

    // ------------------------------------------------------------------
    // Mode 0 – grant a random skill from the pool to a subordinate
    // ------------------------------------------------------------------

    private static void grantMode(ServerPlayer player, ManasSkillInstance instance,
                                   CompoundTag tag, List<ResourceLocation> pool) {
        // Gets the nearest player within 6 blocks whose bounding box lies under the caster's
        // crosshair; null means nobody qualified.
        Player target = findLookTargetPlayer(player, 6.0);
        if (target == null) {
            player.sendSystemMessage(
                    Component.literal("No valid target! Aim at a subordinate player within range.")
                            .withStyle(ChatFormatting.RED));
            return;
        }
        if (!isPermanentSubordinate(target, player)) {
            player.sendSystemMessage(
                    Component.literal(target.getName().getString() + " is not your permanent subordinate!")
                            .withStyle(ChatFormatting.RED));
            return;
        }

        // One record per target UUID enforces the single grant per subordinate; only a kill in
        // mode 1 clears the key.
        String targetKey = "granted_" + target.getUUID();
        if (tag.contains(targetKey)) {
            player.sendSystemMessage(
                    Component.literal("You already granted a skill to "
                            + target.getName().getString() + "!")
                            .withStyle(ChatFormatting.RED));
            return;
        }

        // Skills already recorded for any target are excluded, so each pool skill is held by at
        // most one subordinate at a time; with the 16-id pool and 3 recorded grants, 13 remain.
        List<String> available = listGrantableSkillIds(tag, pool);
        if (available.isEmpty()) {
            player.sendSystemMessage(
                    Component.literal("No skills left to grant in this pool. Switch mode to reclaim.")
                            .withStyle(ChatFormatting.RED));
            return;
        }

        // nextInt(size) gives an index from 0 to size-1, for example 0..12 for 13 ids, so every
        // remaining id is equally likely.
        String randomId = available.get(player.getRandom().nextInt(available.size()));
        ResourceLocation skillLoc = ResourceLocation.tryParse(randomId);
        // Pool entries are fixed, namespaced ids; a failed parse returns without a message.
        if (skillLoc == null) return;

        ManasSkill randomSkill = player.level().registryAccess()
                .registryOrThrow(SkillAPI.getSkillRegistryKey())
                .get(skillLoc);
        // The record is written only after learnSkill reports success. If the id is not registered
        // or learning fails, nothing is stored and no message is sent, so the same target can be
        // tried again.
        if (randomSkill != null && SkillHelper.learnSkill(target, randomSkill)) {
            CompoundTag granted = new CompoundTag();
            granted.putString("skill_id", randomId);
            granted.putLong("granted_time", System.currentTimeMillis());
            tag.put(targetKey, granted);

            target.sendSystemMessage(
                    Component.literal("You gained a skill from your Gun Devil master: ")
                            .append(randomSkill.getName())
                            .withStyle(ChatFormatting.GOLD));
            player.sendSystemMessage(
                    Component.literal("Granted ").append(randomSkill.getName())
                            .append(Component.literal(" to " + target.getName().getString() + "."))
                            .withStyle(ChatFormatting.GREEN));
        }
    }

    // ------------------------------------------------------------------
    // Mode 1 – kill the subordinate and steal back the exact skill
    // ------------------------------------------------------------------

    private static void killReclaimMode(ServerPlayer player, ManasSkillInstance instance, CompoundTag tag) {
        // Apart from being under the crosshair within 6 blocks, the grant record below is the only
        // condition the target must meet.
        Player target = findLookTargetPlayer(player, 6.0);
        if (target == null) {
            player.sendSystemMessage(
                    Component.literal("No valid target! Aim at a subordinate player within range.")
                            .withStyle(ChatFormatting.RED));
            return;
        }

        String targetKey = "granted_" + target.getUUID();
        if (!tag.contains(targetKey)) {
            player.sendSystemMessage(
                    Component.literal(target.getName().getString() + " has no skill grant record from you.")
                            .withStyle(ChatFormatting.RED));
            return;
        }

        CompoundTag grantedInfo = tag.getCompound(targetKey);
        String grantedSkillId = grantedInfo.getString("skill_id");

        DamageSource dmg = player.serverLevel().damageSources().generic();
        // Float.MAX_VALUE generic damage is meant to kill outright; if the hit is blocked or the
        // target survives, nothing is reclaimed and the record stays for a later attempt.
        target.hurt(dmg, Float.MAX_VALUE);

        // Checked right after the hit, so reclaiming happens only when this strike left the target
        // dead or dying.
        if (target.isDeadOrDying()) {
            ResourceLocation skillLoc = ResourceLocation.tryParse(grantedSkillId);
            if (skillLoc != null) {
                ManasSkill grantedSkill = player.level().registryAccess()
                        .registryOrThrow(SkillAPI.getSkillRegistryKey())
                        .get(skillLoc);
                if (grantedSkill != null) {
                    // The skill is removed from the target before the caster learns it, so the
                    // recorded skill moves to the caster instead of being copied.
                    SkillAPI.getSkillsFrom(target).forgetSkill(grantedSkill);
                    SkillHelper.learnSkill(player, grantedSkill);
                    player.sendSystemMessage(
                            Component.literal("Reclaimed ")
                                    .append(grantedSkill.getName())
                                    .append(Component.literal(" from " + target.getName().getString() + "."))
                                    .withStyle(ChatFormatting.GOLD));
                }
            }
            // The record is dropped on any death, even if the id no longer resolves to a
            // registered skill. This returns the id to the grantable pool and lets the same target
            // receive a new grant.
            tag.remove(targetKey);
            player.sendSystemMessage(
                    Component.literal("You struck down "
                            + target.getName().getString() + " and cleared the grant record.")
                            .withStyle(ChatFormatting.DARK_RED));
        }
    }

    // ------------------------------------------------------------------
    // Utility
    // ------------------------------------------------------------------

    private static Player findLookTargetPlayer(ServerPlayer player, double range) {
        // closestDist starts at range squared (36 for 6 blocks) and shrinks to each accepted
        // player's squared distance, so a later candidate must be at least as close to replace the
        // current one.
        Player closest = null;
        double closestDist = range * range;
        // Only players on the server's list and in the caster's level are considered, and the
        // caster is skipped.
        for (ServerPlayer other : player.server.getPlayerList().getPlayers()) {
            if (other == player) continue;
            if (other.level() != player.level()) continue;
            double d = player.distanceToSqr(other);
            if (d > closestDist) continue;
            if (isLookingAt(player, other)) {
                closest = other;
                closestDist = d;
            }
        }
        return closest;
    }

    private static boolean isLookingAt(Player viewer, LivingEntity target) {
        double dx = target.getX() - viewer.getX();
        double dy = target.getEyeY() - viewer.getEyeY();
        double dz = target.getZ() - viewer.getZ();
        Vec3 look = viewer.getLookAngle();
        // dot > 0 keeps targets in front; the look ray must also pass through the target's box, so
        // only the one under the crosshair counts. Horizontal offsets run from the feet and the
        // vertical offset from the eyes.
        double dot = dx * look.x + dy * look.y + dz * look.z;
        // This 6-block limit is fixed and does not follow the range passed to
        // findLookTargetPlayer.
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        return dot > 0 && dist <= 6.0 && target.getBoundingBox()
                .clip(viewer.getEyePosition(), viewer.getEyePosition().add(look.scale(6.0))).isPresent();
    }

    /**
     * Returns the string-form id of every pool skill that is not already recorded as
     * granted to any subordinate.
     */
    private static List<String> listGrantableSkillIds(CompoundTag tag,
                                                                 List<ResourceLocation> pool) {
        // Compares each pool id with the skill_id of every "granted_" record and ignores tag keys
        // without that prefix; the work grows with pool size times record count.
        List<String> out = new ArrayList<>();
        for (ResourceLocation id : pool) {
            String skillId = id.toString();
            boolean taken = false;
            for (String key : tag.getAllKeys()) {
                if (!key.startsWith("granted_")) continue;
                CompoundTag grant = tag.getCompound(key);
                if (skillId.equals(grant.getString("skill_id"))) {
                    taken = true;
                    break;
                }
            }
            if (!taken) out.add(skillId);
        }
        return out;
    }
}
