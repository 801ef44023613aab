/*
 * An ultimate skill that, while toggled on, keeps strong Ally Boost and Inspiration effects on the
 * server player's permanent subordinates. Obtaining it needs a large magicule pool, one of three
 * status checks, two mastered skills from the tensura namespace and a particular other mod being
 * loaded. The magicules are taken in onLearnSkill rather than through learningCost. On each tick
 * the instance tag is checked for a stored main base position: within 50 blocks of it, every
 * permanent subordinate in the level is affected; otherwise only those within 100 blocks of the
 * player are. Skill interaction is refused while the player is in that other mod's dungeon
 * dimension.
 */
package com.renravia.tensuradoom.common.skills.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.renravia.tensuradoom.util.FemboyHelper;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HellDiverSkill extends Skill {

    public HellDiverSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/american.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public double getObtainingEpCost() {
        // EP figure reported for obtaining the skill; it is separate from the 15,000,000 magicules
        // checked and removed below.
        return 1_000_000.0;
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        double currentMagicules = TensuraPlayerCapability.getMagicule(entity);
        if (currentMagicules < 15_000_000.0) {
            return false;
        }

        boolean isAwakened = TensuraPlayerCapability.isTrueDemonLord(entity) ||
                TensuraPlayerCapability.isTrueHero(entity) ||
                FemboyHelper.isFemboy(entity);

        if (!isAwakened) {
            return false;
        }

        IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
        ManasSkill traveller = skillRegistry.getValue(new ResourceLocation("tensura", "traveler"));
        ManasSkill commander = skillRegistry.getValue(new ResourceLocation("tensura", "commander"));

        // If either skill is absent from the registry, the requirement can never be met.
        if (traveller == null || commander == null) {
            return false;
        }

        if (!SkillUtils.isSkillMastered(entity, traveller)) {
            return false;
        }

        if (!SkillUtils.isSkillMastered(entity, commander)) {
            return false;
        }

        if (!isTrbeyondDimensionDetected()) {
            return false;
        }

        return true;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (entity instanceof Player player) {
            // Consume 15,000,000 magicules when learning the skill
            TensuraPlayerCapability.getFrom(player).ifPresent(playerCap -> {
                double magicule = playerCap.getMagicule();
                // Subtracts the same 15,000,000 the requirement demanded, then syncs so the client
                // sees the new value; a player exactly at the threshold ends at 0.
                playerCap.setMagicule(magicule - 15_000_000.0);
                TensuraPlayerCapability.sync(player);
            });
        }
    }

    @Override
    public double learningCost() {
        return 0.0; // Already paid magicules in onLearnSkill
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
    }

    /**
     * Prevent interaction in Trbeyond dungeon
     */
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Interaction is blocked only in the dimension whose namespace and path both match; every
        // other dimension falls back to the parent rule.
        if (entity instanceof Player player) {
            // Check if player is in Trbeyond dungeon
            ResourceLocation dimension = player.f_19853_.m_46472_().m_135782_();
            if (dimension.m_135827_().equals("trbeyond") && dimension.m_135815_().equals("dungeon")) {
                return false;
            }
        }
        return super.canInteractSkill(instance, entity);
    }

    @Override
    public void onToggled(ManasSkillInstance instance, LivingEntity entity, boolean isToggled) {
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Runs only for server players, whose server level gives access to the full entity list.
        if (!(entity instanceof ServerPlayer player)) return;

        ServerLevel level = player.m_9236_();
        double radius = 100.0; // 100 block radius
        double mainBaseRadius = 50.0; // 50 block radius from main base

        boolean nearMainBase = false;
        CompoundTag tag = instance.getOrCreateTag();

        // The base is read only when MainBaseX exists; the Y, Z and dimension entries are read
        // alongside it on that basis.
        if (tag.m_128441_("MainBaseX")) {
            double baseX = tag.m_128459_("MainBaseX");
            double baseY = tag.m_128459_("MainBaseY");
            double baseZ = tag.m_128459_("MainBaseZ");
            String baseDim = tag.m_128461_("MainBaseDimension");

            // Dimension ids are compared as full strings such as "minecraft:overworld", so a base
            // stored for another level never counts.
            if (level.m_46472_().m_135782_().toString().equals(baseDim)) {
                double dist = player.m_20275_(baseX, baseY, baseZ);
                // Squared distance is compared with 50 squared, so anything up to 2,500 counts as
                // near the base.
                if (dist <= mainBaseRadius * mainBaseRadius) {
                    nearMainBase = true;
                }
            }
        }

        // Both branches walk every entity in the level and test ownership; the far branch also
        // requires a squared distance to the player of at most 10,000, which is 100 blocks.
        List<Entity> subordinates;
        if (nearMainBase) {
            // Near main base - affect all permanent subordinates in this level regardless of distance
            subordinates = StreamSupport.stream(level.m_8583_().spliterator(), false)
                    .filter(e -> e instanceof LivingEntity)
                    .filter(e -> isPermanentSubordinate((LivingEntity) e, player))
                    .collect(Collectors.toList());
        } else {
            // Normal mode - only affect subordinates within 100 block radius
            subordinates = StreamSupport.stream(level.m_8583_().spliterator(), false)
                    .filter(e -> e instanceof LivingEntity)
                    .filter(e -> isPermanentSubordinate((LivingEntity) e, player))
                    .filter(e -> e.m_20275_(player.m_20185_(), player.m_20186_(), player.m_20189_()) <= radius * radius)
                    .collect(Collectors.toList());
        }

        // Apply effects to subordinates (level 10)
        for (Entity e : subordinates) {
            // Amplifier 9 shows as level 10. Each effect lasts 40 ticks (2 seconds) and is
            // reapplied every tick, so it stays active only while the skill is on and the
            // subordinate remains in reach.
            LivingEntity subordinate = (LivingEntity) e;

            // Apply Ally Boost (level 10)
            subordinate.m_7292_(new MobEffectInstance(TensuraMobEffects.ALLY_BOOST.get(), 40, 9, true, true, true));

            // Apply Inspiration (level 10)
            subordinate.m_7292_(new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 40, 9, true, true, true));
        }
    }

    /**
     * Returns true if subordinate is permanently owned by owner
     */
    private static boolean isPermanentSubordinate(LivingEntity subordinate, LivingEntity owner) {
        // Ownership test in three steps: the accessor first, then "permanent Owner" list entries,
        // then a single "permanentOwner" string. The entity itself, malformed UUID strings and any
        // exception all give false.
        if (subordinate == owner) return false;
        UUID ownerUUID = owner.m_20148_();

        // Check for permanent owner
        UUID permanentOwner = TensuraEPCapability.getPermanentOwner(subordinate);
        if (permanentOwner != null && permanentOwner.equals(ownerUUID)) {
            return true;
        }

        // Alternative check using EP capability NBT
        try {
            LazyOptional<ITensuraEPCapability> epCap = subordinate.getCapability(TensuraEPCapability.CAPABILITY);
            if (!epCap.isPresent()) return false;

            ITensuraEPCapability capability = epCap.orElse(null);
            if (capability == null) return false;

            CompoundTag nbt = capability.serializeNBT();

            // Check for permanent owner list (9 = list tag, 10 = compound tag, 8 = string tag)
            if (nbt.m_128425_("permanent Owner", 9)) {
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

            // Check for single permanent owner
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

    /**
     * Checks if Trbeyond mod is loaded
     */
    private static boolean isTrbeyondDimensionDetected() {
        // Any exception from the mod list lookup counts as the mod not being loaded.
        try {
            return ModList.get().isLoaded("trbeyond");
        } catch (Exception e) {
            return false;
        }
    }
}
