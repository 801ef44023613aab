package com.renravia.tensuradoom.common.skills.unique;

import com.renravia.tensuradoom.TensuraDoomAddon;
import com.renravia.tensuradoom.config.DoomConfig;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.subclass.ISpatialStorage;
import io.github.manasmods.tensura.menu.container.SpatialStorageContainer;
import io.github.manasmods.tensura.storage.TensuraStorages;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Captures weakened mobs into a per-instance list, then periodically simulates their kills and
 * files the drops into a 27-slot spatial storage.
 */
public class MobFarmSkill extends Skill implements ISpatialStorage {
    /**
     * Matched against the full "namespace:path" registry key of the target.
     */
    private static final List<String> MOB_CAPTURE_BLACKLIST = List.of(
        "tensura:clone_default",
        "tensura:clone_slim",
        "customnpcs:customnpc",
        "minecraft:arrow",
        "minecraft:item",
        "minecraft:end_crystal"
    );

    public MobFarmSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public MutableComponent getName() {
        return Component.translatable("tensuradoom.skill.mob_farm");
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return ResourceLocation.fromNamespaceAndPath("tensuradoom", "textures/skill/mob_spawner.png");
    }

    @Override
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false;
    }

    @Override
    public SpatialStorageContainer getSpatialStorage(ManasSkillInstance instance, HolderLookup.Provider provider) {
        // Always minimal storage: 27 slots, 262144 per item
        SpatialStorageContainer container = new SpatialStorageContainer(27, 262144);
        // Storage is rebuilt from the "SpatialStorage" list of compound tags (type 10) on every
        // call; this method does not write the container back.
        CompoundTag tag = instance.getOrCreateTag();
        ListTag nbt = tag.getList("SpatialStorage", Tag.TAG_COMPOUND);
        container.fromTag(nbt, provider);
        return container;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
        if (!(entity instanceof Player player)) return;

        // getCompound returns a detached empty tag when the key is absent, so the list is put back
        // under "MobFarmList" after a capture.
        CompoundTag tag = instance.getOrCreateTag();
        CompoundTag mobFarmList = tag.getCompound("MobFarmList");
        // Get the first living non-player mob nearby
        LivingEntity target = getTargetMob(entity, 10.0); // 10 block range

        // The target is the first match the level returns inside the box, not necessarily the
        // nearest mob or the one being looked at.
        if (target == null || !target.isAlive()) {
            player.displayClientMessage(Component.literal("Must use on a mob with low health or weak in comparison to you"), true);
            return;
        }

        ResourceLocation mobId = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
        String mobIdStr = mobId.toString();
        // Check mob capture blacklist
        if (MOB_CAPTURE_BLACKLIST.contains(mobIdStr)) {
            player.displayClientMessage(Component.literal("This mob cannot be captured by Mob Farm Skill: " + mobIdStr), true);
            return;
        }
        double mobHealth = target.getHealth();
        double mobMaxHealth = target.getMaxHealth();
        // Falls back to 1.0 attack when the player has no attack damage attribute.
        double playerAttack = player.getAttribute(Attributes.ATTACK_DAMAGE) != null ? player.getAttribute(Attributes.ATTACK_DAMAGE).getValue() : 1.0;
        // Example: a mob with 40 max health has a threshold of 10. At 14 health it qualifies if
        // the player's attack is 4 or more, since 14 - 4 = 10.
        boolean canCapture = mobHealth <= mobMaxHealth * 0.25 || (mobHealth - playerAttack) <= mobMaxHealth * 0.25;

        if (canCapture) {
            CompoundTag mobData = mobFarmList.getCompound(mobIdStr);
            // Starts at 0 for a new mob id. Each capture resets the timer to the interval for the
            // new count, which restarts the countdown.
            int count = mobData.getInt("count");
            count++;
            mobData.putInt("count", count);
            // Set next drop time based on count
            mobData.putInt("timer", getNextDropTime(count));
            mobFarmList.put(mobIdStr, mobData);
            tag.put("MobFarmList", mobFarmList);
            instance.markDirty(); // Ensure changes persist
            player.displayClientMessage(Component.literal("Captured mob: " + mobIdStr + " (total: " + count + ")"), true);
            // discard removes the mob without a death, so capturing yields no drops or XP.
            target.discard(); // Remove the mob from the world
        } else {
            player.displayClientMessage(Component.literal("Must use on a mob with low health or weak in comparison to you"), true);
        }
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        Level level = entity.level();
        // Uses the server's tick count on the server and level game time elsewhere.
        long currentTick = (level instanceof ServerLevel serverLevel)
                ? serverLevel.getServer().getTickCount()
                : level.getGameTime();
        long lastTick = tag.getLong("MobFarmLastTick");
        // A missing timestamp, a same-tick call or a clock that went backwards all count as one
        // tick, so timers always advance.
        long ticksPassed = lastTick == 0 ? 1 : Math.max(1, currentTick - lastTick);
        // Stored before the list check so that a first capture does not inherit the gap since the
        // last tick.
        tag.putLong("MobFarmLastTick", currentTick);
        if (!tag.contains("MobFarmList", Tag.TAG_COMPOUND)) return;
        CompoundTag mobFarmList = tag.getCompound("MobFarmList");
        boolean dirty = false;
        // Iterates a copy of the keys.
        List<String> mobIds = new ArrayList<>(mobFarmList.getAllKeys());
        for (String mobId : mobIds) {
            CompoundTag mobData = mobFarmList.getCompound(mobId);
            int count = mobData.getInt("count");
            // When ticksPassed spans several intervals, the loop below kills once per interval.
            // Example: timer 5, 25 ticks passed, interval 10 gives -20, then three kills, ending
            // at 10.
            int timer = mobData.getInt("timer");
            // Entries with no captures keep their timer untouched.
            if (count <= 0) continue;
            // Decrement by ticks passed since last onTick
            timer -= ticksPassed;
            // If timer is <= 0, drop
            while (timer <= 0) {
                // Only a server player gets kills; elsewhere the timer still advances so both
                // sides stay in step.
                if (entity instanceof ServerPlayer player) {
                    // Apply EXP bonus if capped
                    int minTicks = DoomConfig.mobFarmMinTimerTicks();
                    int cap = 1;
                    int extraCaptures = count - cap;
                    double expBonus = 1.0;
                    // The bonus applies only once the interval has hit the configured minimum.
                    // Each capture past the first adds the configured amount; with 0.1 per extra,
                    // 5 captures give 1.4.
                    if (getNextDropTime(count) == minTicks && extraCaptures > 0) {
                        expBonus = 1.0 + extraCaptures * DoomConfig.mobFarmExpBonusPerExtraPastCap();
                    }
                    simulateMobFarmKill(player, mobId, instance, expBonus);
                }
                // Reset timer to nextDropTime
                timer += getNextDropTime(count);
            }
            // Written back for every entry with captures, so the instance is marked dirty on every
            // tick while any mob is farmed.
            mobData.putInt("timer", timer);
            mobFarmList.put(mobId, mobData);
            dirty = true;
        }
        if (dirty) {
            tag.put("MobFarmList", mobFarmList);
            instance.markDirty();
        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    // Simulate a player kill for the given mob, collect and move drops, and handle charybdis-specific effects
    private void simulateMobFarmKill(ServerPlayer owner, String mobId, ManasSkillInstance instance, double expBonus) {
        // Spawns a real mob of the given type, kills it as the owner, then moves its drops and XP
        // into the skill. mobId must parse as a resource location.
        ServerLevel level = owner.serverLevel();
        ResourceLocation mobResLoc = ResourceLocation.parse(mobId);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(mobResLoc);
        if (type == null) return;
        LivingEntity mob = (LivingEntity) type.create(level);
        if (mob == null) return;
        // Place simulated kill mob high above the player with slight randomization
        double baseYOffset = 1.5E7;
        // Places the mob 14,250,000 to 15,750,000 blocks above the owner.
        double yVariation = baseYOffset * 0.05;
        double yOffset = baseYOffset + ((level.getRandom().nextDouble() * 2 - 1) * yVariation);
        double mobX = owner.getX();
        double mobY = owner.getY() + yOffset;
        double mobZ = owner.getZ();
        mob.setPos(mobX, mobY, mobZ);
        if (mob instanceof Mob m)
            m.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.COMMAND, null);
        // Re-applies the position after finalizeSpawn and copies the owner's rotation.
        mob.moveTo(mobX, mobY, mobZ, owner.getYRot(), owner.getXRot());
        // Force-load chunk around mob so it exists for the simulated kill
        ChunkPos chunkPos = new ChunkPos(mob.blockPosition());
        // Remembers whether the chunk was already forced, so cleanup only unforces chunks this
        // method forced.
        boolean wasForced = level.getForcedChunks().contains(chunkPos.toLong());
        level.setChunkForced(chunkPos.x, chunkPos.z, true);
        level.addFreshEntity(mob);
        // Set a low existence EP on the simulated mob
        TensuraStorages.getExistenceFrom(mob).setEP(10.0);
        // Loot table
        ResourceKey<LootTable> lootTableKey = mob.getLootTable();
        // Compute charybdis flag early because other mechanics depend on it
        ResourceLocation mobTypeKey = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // Charybdis is matched only by the exact id "tensura:charybdis".
        boolean isCharybdis = mobTypeKey != null && mobTypeKey.getNamespace().equals("tensura") && mobTypeKey.getPath().equals("charybdis");
        // Suppress boss bar if present
        suppressBossBarIfPresent(mob);
        // Invisible, invulnerable, then finish with lethal hit so death animation plays.
        mob.setInvisible(true);
        // The kill goes through the owner's player-attack damage source, so the death is
        // attributed to the owner.
        mob.setInvulnerable(true);
        mob.setHealth(1.0F);
        // Vulnerable again for the kill: a survival owner's attack does not pass invulnerability.
        mob.setInvulnerable(false);
        DamageSource ds = owner.damageSources().playerAttack(owner);
        mob.hurt(ds, 1.0F);
        // Ensure it dies (attempt a few times).
        for (int i = 0; i < 5 && mob.isAlive(); i++) {
            // Up to five more hits, each worth the current health plus 1000.
            mob.hurt(ds, mob.getHealth() + 1000.0F);
        }
        // If the mob didn't die, remove it; drops are then rolled from the loot table below.
        if (mob.isAlive()) {
            // A discarded mob does not die, so any drops must come from the loot roll below.
            mob.discard();
        }
        // Prefer collecting dropped ItemEntities near the simulated mob corpse.
        // Many death/animation paths will drop normally if we kill the mob via `hurt`.
        List<ItemStack> drops = new ArrayList<>();
        // Item entities within 3 blocks of the mob's box are copied into drops and removed from
        // the world.
        double radius = 3.0;
        List<ItemEntity> itemEntities = level.getEntitiesOfClass(
                ItemEntity.class,
                mob.getBoundingBox().inflate(radius)
        );
        for (ItemEntity itemEntity : itemEntities) {
            ItemStack stack = itemEntity.getItem();
            if (!stack.isEmpty()) {
                drops.add(stack.copy());
                itemEntity.discard();
            }
        }
        // Fallback: if no drops were captured, still roll loot table manually.
        if (drops.isEmpty() && lootTableKey != null && level.getServer() != null) {
            // Rolled only when nothing was collected, so drops are never both collected and
            // rolled. The owner is the attacker and the owner's luck applies; the entity loot set
            // allows no tool, so the main-hand item is not given.
            LootTable lootTable = level.getServer().reloadableRegistries().getLootTable(lootTableKey);
            LootParams lootParams = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, mob)
                .withParameter(LootContextParams.ORIGIN, mob.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, ds)
                .withParameter(LootContextParams.ATTACKING_ENTITY, owner)
                .withParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, owner)
                .withLuck(owner.getLuck())
                .create(LootContextParamSets.ENTITY);
            ObjectArrayList<ItemStack> rolled = lootTable.getRandomItems(lootParams);
            drops.addAll(rolled);
        }
        if (isCharybdis) {
            // 10% chance of a core on each Charybdis kill.
            Random rand = new Random();
            if (rand.nextFloat() < 0.1f) {
                // 10% chance to add a Charybdis core
                var coreItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse("tensura:charybdis_core"));
                ItemStack core = new ItemStack(coreItem);
                if (!core.isEmpty()) drops.add(core);
            }
        }
        // Add extra drops based on mob type
        if (mobTypeKey != null) {
            Random rand = new Random();
            String entityPath = mobTypeKey.getPath();
            
            // Elder Essence drops (6.5% chance)
            if (entityPath.equals("hinata_sakaguchi") || 
                entityPath.equals("orc_disaster") || 
                entityPath.equals("shizu") || 
                entityPath.equals("charybdis") || 
                (mobTypeKey.getNamespace().equals("minecraft") && 
                 (entityPath.equals("wither") || entityPath.equals("elder_guardian") || entityPath.equals("ender_dragon")))) {
                
                // Each qualifying kill has a 6.5% chance of an elder essence.
                if (rand.nextFloat() < 0.065f) {
                    var elderItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse("trnightmare:elder_essence"));
                    ItemStack elder = new ItemStack(elderItem);
                    if (!elder.isEmpty()) drops.add(elder);
                }
            }
            
            // Hinata-specific drops
            if (entityPath.equals("hinata_sakaguchi")) {
                // nextInt(15) gives 0 to 14, so roll is 1 to 15. A Hinata kill always adds one of
                // the two items when it exists in the registry.
                int roll = rand.nextInt(15) + 1; // 1-15
                if (roll == 15) {
                    // Dead End Rainbow (1 in 15)
                    var rainbowItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse("tensura:dead_end_rainbow"));
                    ItemStack rainbow = new ItemStack(rainbowItem);
                    if (!rainbow.isEmpty()) drops.add(rainbow);
                } else {
                    // Moonlight otherwise
                    var moonlightItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse("tensura:moonlight"));
                    ItemStack moonlight = new ItemStack(moonlightItem);
                    if (!moonlight.isEmpty()) drops.add(moonlight);
                }
            }
        }
        // Drops are written into the same instance tag that holds "SpatialStorage".
        insertDropsIntoStorage(instance, instance.getOrCreateTag(), drops, owner.registryAccess());
        // If Charybdis, remove all falling block entities within 600 blocks (massive anti-lag)
        if (isCharybdis) {
            // Falling blocks within 600 blocks of the simulated mob's box are removed.
            double fallingBlockRadius = 600.0;
            List<FallingBlockEntity> fallingBlocks = level.getEntitiesOfClass(
                FallingBlockEntity.class,
                mob.getBoundingBox().inflate(fallingBlockRadius)
            );
            for (FallingBlockEntity falling : fallingBlocks) {
                falling.discard();
            }
        }
        // Award the mob's death EXP scaled by the bonus
        int xp = mob.getExperienceReward(level, owner);
        if (xp > 0) {
            owner.giveExperiencePoints((int)(xp * expBonus));
        }
        // Always cleanup forced chunk flag.
        if (!wasForced) {
            // Unforced only when this method forced the chunk.
            level.setChunkForced(chunkPos.x, chunkPos.z, false);
        }
    }

    // Helper to suppress a boss bar if present using reflection
    private static void suppressBossBarIfPresent(LivingEntity mob) {
        try {
            Field bossEventField = mob.getClass().getDeclaredField("bossEvent");
            bossEventField.setAccessible(true);
            Object bossEvent = bossEventField.get(mob);
            if (bossEvent != null) {
                try {
                    // Hiding the bar and removing its players are tried separately, so a failure
                    // in one does not skip the other.
                    Method setVisible = bossEvent.getClass().getMethod("setVisible", boolean.class);
                    setVisible.invoke(bossEvent, false);
                } catch (Exception e) {
                    TensuraDoomAddon.LOGGER.warn("[MobFarmSkill] Could not set boss bar visibility: {}", e.toString());
                }
                try {
                    Method removeAll = bossEvent.getClass().getMethod("removeAllPlayers");
                    removeAll.invoke(bossEvent);
                } catch (Exception e) {
                    TensuraDoomAddon.LOGGER.warn("[MobFarmSkill] Could not remove all players from boss bar: {}", e.toString());
                }
            }
        } catch (NoSuchFieldException e) {
            // No bossEvent field present; nothing to do.
        } catch (Exception e) {
            TensuraDoomAddon.LOGGER.warn("[MobFarmSkill] Error suppressing boss bar: {}", e.toString());
        }
    }

    /**
     * Slot 0 is never written here; both merging and filling use slots 1 to 26. Any part of a drop
     * that fits nowhere is not stored.
     */
    private void insertDropsIntoStorage(ManasSkillInstance instance, CompoundTag tag, List<ItemStack> drops, HolderLookup.Provider provider) {
        ListTag nbt = tag.getList("SpatialStorage", Tag.TAG_COMPOUND);
        SpatialStorageContainer container = new SpatialStorageContainer(27, 262144);
        container.fromTag(nbt, provider);
        // For each drop, merge into matching stacks in slots 1..26, then fill empty slots
        for (ItemStack drop : drops) {
            if (drop.isEmpty()) continue;
            for (int i = 1; i < container.getContainerSize(); i++) {
                ItemStack slotStack = container.getItem(i);
                if (!slotStack.isEmpty() && ItemStack.isSameItemSameComponents(slotStack, drop)) {
                    if (slotStack.getCount() < container.getMaxStackSize()) {
                        // Example: a slot holding 262100 takes 44 of a 64 drop, and the remaining
                        // 20 go on to an empty slot.
                        int canAdd = Math.min(drop.getCount(), container.getMaxStackSize() - slotStack.getCount());
                        slotStack.grow(canAdd);
                        drop.shrink(canAdd);
                        container.setItem(i, slotStack);
                        if (drop.isEmpty()) {
                            break;
                        }
                    }
                }
            }
            if (!drop.isEmpty()) {
                for (int i = 1; i < container.getContainerSize(); i++) {
                    if (container.getItem(i).isEmpty()) {
                        // With a limit of 262144 per slot, a single drop normally fits in one
                        // empty slot.
                        int toInsert = Math.min(drop.getCount(), container.getMaxStackSize());
                        ItemStack insertStack = drop.copy();
                        insertStack.setCount(toInsert);
                        container.setItem(i, insertStack);
                        drop.shrink(toInsert);
                        if (drop.isEmpty()) {
                            break;
                        }
                    }
                }
            }
        }
        tag.put("SpatialStorage", container.createTag(provider));
        instance.markDirty();
    }

    // Returns the next drop/kill time in ticks based on how many mobs have been captured
    public int getNextDropTime(int capturedCount) {
        int base = DoomConfig.mobFarmBaseTimerTicks();
        int minTicks = DoomConfig.mobFarmMinTimerTicks(); // minimum time cap
        double timerDivisor = DoomConfig.mobFarmTimerDivisor();
        // Divide base time by pow(timerDivisor, capturedCount - 1), rounded to nearest int
        double divisor = Math.pow(timerDivisor, capturedCount - 1);
        int ticks = (int) Math.round(base / divisor);
        return Math.max(minTicks, ticks);
    }

    /**
     * Matches living entities other than the user and not players, inside a box expanded by range
     * on every side (a cube, not a sphere).
     */
    private LivingEntity getTargetMob(LivingEntity user, double range) {
        Level level = user.level();
        return level.getEntitiesOfClass(LivingEntity.class,
                user.getBoundingBox().inflate(range),
                e -> e != user && e.isAlive() && !(e instanceof Player)
        ).stream().findFirst().orElse(null);
    }

    /**
     * Entry point for Mob Farm Operator: runs the same simulated kill logic as MobFarmSkill.onTick.
     * @param owner The player (operator) who owns the mob farm skill
     * @param mobId The mob id from the farm list (e.g. "minecraft:zombie")
     * @param expBonusMultiplier Exp multiplier
     * @return true if the farm skill exists and the kill was performed
     */
    public static boolean runOperatorSimulatedKill(ServerPlayer owner, String mobId, double expBonusMultiplier) {
        // Returns false when the owner has no Mob Farm skill. It does not touch capture counts or
        // timers, and does not check that mobId is in the farm list.
        return SkillAPI.getSkillsFrom(owner)
            .getSkill(SkillRegistration.MOB_FARM.get())
            .map(instance -> {
                if (instance.getSkill() instanceof MobFarmSkill mobFarmSkill) {
                    mobFarmSkill.simulateMobFarmKill(owner, mobId, instance, expBonusMultiplier);
                    return true;
                }
                return false;
            })
            .orElse(false);
    }
}
