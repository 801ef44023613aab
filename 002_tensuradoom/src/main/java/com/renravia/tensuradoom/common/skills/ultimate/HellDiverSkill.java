/*
 * Unique skill that, while toggled, keeps two level-10 buffs on the owner's permanent subordinates
 * by reapplying them every server tick. Learning it deducts a fixed magicule amount once, and
 * using it costs nothing after that. Each tick, the reach depends on a main base saved in the
 * instance tag: within 50 blocks of it, every loaded subordinate in the level qualifies, and
 * otherwise only those within 100 blocks do. Interaction is refused in one named dimension.
 */
package com.renravia.tensuradoom.common.skills.ultimate;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Helldiver — Unique skill.
 *
 * <ul>
 *   <li>Learning the skill costs 15,000,000 magicules once.</li>
 *   <li>While toggled, grants <strong>Ally Boost (level 10, 2 seconds)</strong> and
 *       <strong>Inspiration (level 10, 2 seconds)</strong> to your permanent subordinates,
 *       refreshed every tick.</li>
 *   <li>Subordinates within 100 blocks are affected, or all subordinates in the level while
 *       the player is within 50 blocks of their saved <strong>Main Base</strong>.</li>
 *   <li>The skill cannot be used in the {@code trbeyond:dungeon} dimension.</li>
 * </ul>
 */
public class HellDiverSkill extends Skill {

    public HellDiverSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/american.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        // The acquiring requirement never passes, whatever the player or EP value.
        return false;
    }

    /**
     * Deducts the acquisition cost from the learning player's magicules.
     */
    @Override
    public void onLearnSkill(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Only players pay the cost; other entities learn it for free.
        if (entity instanceof Player player) {
            IExistence existence = TensuraStorages.getExistenceFrom(player);
            // Subtracts 1.5E07, that is 15,000,000, from the current amount without checking the
            // balance first.
            existence.setMagicule(existence.getMagicule() - 1.5E07);
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    /**
     * No magicule cost; the cost is taken once on learning.
     */
    @Override
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 0;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        // Toggle behaviour — no extra activation logic needed
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            ResourceLocation dimension = player.level().dimension().location();
            // Namespace and path are compared separately, so only the exact trbeyond:dungeon
            // dimension is blocked; in any other dimension the parent's rules decide.
            if (dimension.getNamespace().equals("trbeyond") && dimension.getPath().equals("dungeon")) {
                return false;
            }
        }
        return super.canInteractSkill(instance, entity);
    }

    // ════════════════════════════════════════════════════════════════
    //  Tick — buff refresh every tick
    // ════════════════════════════════════════════════════════════════

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticks only while toggled, so once the skill is turned off the buffs are no longer
        // refreshed and lapse within 2 seconds.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Only server players are handled; the client-side copy does nothing.
        if (entity instanceof ServerPlayer player) {
            ServerLevel level = player.serverLevel();
            double radius = 100.0D;
            double mainBaseRadius = 50.0D;
            boolean nearMainBase = false;

            CompoundTag tag = instance.getOrCreateTag();
            // The presence of MainBaseX gates reading the Y, Z and dimension keys stored with it.
            if (tag.contains("MainBaseX")) {
                double baseX = tag.getDouble("MainBaseX");
                double baseY = tag.getDouble("MainBaseY");
                double baseZ = tag.getDouble("MainBaseZ");
                String baseDim = tag.getString("MainBaseDimension");
                // The base counts only in the dimension whose id string was saved with it.
                if (level.dimension().location().toString().equals(baseDim)) {
                    double dist = player.distanceToSqr(baseX, baseY, baseZ);
                    // Squared distances avoid a square root: 50 blocks becomes 2500 here, and the
                    // 100-block radius below becomes 10000.
                    if (dist <= mainBaseRadius * mainBaseRadius) {
                        nearMainBase = true;
                    }
                }
            }

            // The box spans ±3.0E7 horizontally and the full build height, so the query covers
            // every loaded entity in the level; entities in unloaded chunks are not found.
            AABB scan = new AABB(-3.0E7D, level.getMinBuildHeight(), -3.0E7D,
                    3.0E7D, level.getMaxBuildHeight(), 3.0E7D);
            List<Entity> subordinates;
            if (nearMainBase) {
                subordinates = level.getEntitiesOfClass(LivingEntity.class,
                        scan, candidate -> true).stream().filter((candidate) -> {
                    // Near the base no distance filter applies; the identity map only widens
                    // LivingEntity to Entity to fit List<Entity>.
                    return this.isPermanentSubordinate(candidate, player);
                }).map((candidate) -> {
                    return candidate;
                }).collect(Collectors.toList());
            } else {
                subordinates = level.getEntitiesOfClass(LivingEntity.class,
                        scan, (candidate) -> true).stream().filter((candidate) -> {
                    return this.isPermanentSubordinate(candidate, player);
                }).filter((candidate) -> {
                    // Away from the base, subordinates more than 100 blocks from the player are
                    // dropped.
                    return candidate.distanceToSqr(player.getX(), player.getY(), player.getZ()) <= radius * radius;
                }).map((candidate) -> {
                    return candidate;
                }).collect(Collectors.toList());
            }

            Holder<MobEffect> ally = TensuraMobEffects.getReference(TensuraMobEffects.ALLY_BOOST);
            Holder<MobEffect> inspiration = TensuraMobEffects.getReference(TensuraMobEffects.INSPIRATION);

            for (Entity e : subordinates) {
                // Every element came from a LivingEntity query, so this cast always succeeds.
                LivingEntity subordinate = (LivingEntity) e;
                // 40 ticks is 2 seconds and amplifier 9 is level 10, and the three true flags mark
                // the effect as ambient, visible and showing an icon. Reapplying it every tick
                // keeps the remaining time near 2 seconds.
                subordinate.addEffect(new MobEffectInstance(ally, 40, 9, true, true, true));
                subordinate.addEffect(new MobEffectInstance(inspiration, 40, 9, true, true, true));
            }
        }
    }

    /**
     * Checks whether {@code subordinate} is a permanent subordinate of {@code owner}.
     */
    private static boolean isPermanentSubordinate(LivingEntity subordinate, LivingEntity owner) {
        // Excludes the owner itself; an entity with no permanent owner (null) never matches.
        if (subordinate == owner) return false;
        UUID ownerUUID = owner.getUUID();
        UUID permanentOwner = TensuraStorages.getExistenceFrom(subordinate).getPermanentOwner();
        return permanentOwner != null && permanentOwner.equals(ownerUUID);
    }
}
