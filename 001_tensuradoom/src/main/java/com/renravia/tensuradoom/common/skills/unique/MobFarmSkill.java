/*
 * Lets a player capture weakened nearby mobs into a per-skill count kept in the skill instance's
 * tag, then on every tick turns each captured type's countdown into simulated kills whose loot and
 * experience go to the owner. onPressed adds to the MobFarmList entry and sets its timer, and
 * onTick subtracts elapsed ticks and calls simulateMobFarmKill once for each expiry.
 * simulateMobFarmKill spawns a real copy far above the owner, kills it, gathers drops plus a few
 * hard-coded extra boss drops, and hands them to insertDropsIntoStorage. That method writes them
 * into the same SpatialStorage list that getSpatialStorage reads, so both sides share one NBT
 * layout of 27 slots with slot 0 left alone.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.ISpatialStorage;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.menu.container.SpatialStorageContainer;
import com.renravia.tensuradoom.TensuraDoomAddon;
import com.renravia.tensuradoom.config.AddonOfDoomConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unique skill whose state lives entirely in the ManasSkillInstance tag: MobFarmList (a compound
 * of mob id to a compound holding count and timer), MobFarmLastTick, and the SpatialStorage item
 * list.
 */
public class MobFarmSkill extends Skill implements ISpatialStorage {
    /**
     * Public key constants; the methods here use the literal tag names "MobFarmList" and
     * "SpatialStorage" instead.
     */
    public static final String STORAGE_KEY = "mobfarm_storage";
    public static final String SWORD_SLOT_KEY = "mobfarm_sword";

    public MobFarmSkill() {
        super(Skill.SkillType.UNIQUE);
    }

    @Override
    public MutableComponent getName() {
        return Component.m_237113_("§6Mob Farm");
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/mob_farm.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 400_000.0;
    }

    // Pressing the skill near a weakened mob captures it into the farm
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {



        // Only players can capture; any other user falls through and nothing happens.
        if (entity instanceof Player player) {
            CompoundTag tag = instance.getOrCreateTag();
            // Reading the compound yields an empty one when the key is absent, so a first capture
            // starts from a fresh map and is written back below.
            CompoundTag mobFarmList = tag.m_128469_("MobFarmList"); // Map of mob id to count/timer
            double range = 10.0;

            // The target is whatever living non-player entity the level lists first inside a
            // 10-block inflation of the user's box, not necessarily the nearest or the one being
            // looked at.
            LivingEntity target = getTargetMob(entity, range);
            if (target != null && target.m_6084_()) {
                String mobId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()).toString();
                // --- Config blacklist check ---
                List<? extends String> blacklist = AddonOfDoomConfig.INSTANCE.mobFarmBlacklist.get();
                // The blacklist from the config is compared with the full registry id string, such
                // as namespace:path, so entries must use that form.
                if (blacklist.contains(mobId)) {
                    player.m_5661_(Component.m_237113_("This mob cannot be captured by Mob Farm Skill: " + mobId), true);
                    return;
                }
                double mobHealth = target.m_21223_();
                double mobMaxHealth = target.m_21233_();
                // Uses the player's attack damage attribute value, or 1.0 when the attribute is
                // missing. Example: with max health 20 the threshold is 5; health 8 and attack 4
                // gives 4 ≤ 5, so it can be captured, while health 12 gives 8 and is refused.
                double playerAttack = player.m_21051_(Attributes.f_22281_) != null ? player.m_21051_(Attributes.f_22281_).m_22135_() : 1.0;
                // Condition: mob's health is at most 25% of max, or would be after one hit from the player
                boolean canCapture = (mobHealth <= mobMaxHealth * 0.25) || (mobHealth - playerAttack <= mobMaxHealth * 0.25);
                if (canCapture) {
                    // A missing entry reads as count 0, so the first capture stores count 1.
                    CompoundTag mobData = mobFarmList.m_128469_(mobId);
                    int count = mobData.m_128451_("count") + 1;
                    mobData.m_128405_("count", count);
                    // Each capture restarts this mob's countdown at the full interval for the new
                    // count instead of keeping the time already elapsed.
                    mobData.m_128405_("timer", getNextDropTime(count));
                    mobFarmList.m_128365_(mobId, mobData);
                    tag.m_128365_("MobFarmList", mobFarmList);
                    instance.markDirty();
                    player.m_5661_(Component.m_237113_("Captured mob: " + mobId + " (total: " + count + ")"), true);
                    // The captured entity is removed outright, so capturing it yields no drops or
                    // experience.
                    target.m_146870_();
                } else {
                    player.m_5661_(Component.m_237113_("Must use on a mob with low health or weak in comparison to you"), true);
                }
            } else {
                player.m_5661_(Component.m_237113_("Must use on a mob with low health or weak in comparison to you"), true);
            }
            return;
        }
    }

    // Counts down each captured mob's timer and simulates a kill every time it runs out
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Runs on every tick for any holder because canTick returns true, and it also runs when
        // the level is not a ServerLevel.
        CompoundTag tag = instance.getOrCreateTag();
        Level level = entity.f_19853_;
        // On a server the server's tick counter is used; otherwise the level's game time.
        long currentTick = (level instanceof ServerLevel serverLevel) ? serverLevel.m_7654_().m_129921_() : level.m_46467_();
        long lastTick = tag.m_128454_("MobFarmLastTick");
        // The first run (no stored tick) and any non-positive gap both count as 1 tick, so timers
        // always move forward. After a pause, the full gap is charged at once.
        long ticksPassed = (lastTick == 0) ? 1 : Math.max(1, currentTick - lastTick);
        tag.m_128356_("MobFarmLastTick", currentTick);
        // Type 10 is a compound tag; with no farm list there is nothing to advance.
        if (!tag.m_128425_("MobFarmList", 10)) return;
        CompoundTag mobFarmList = tag.m_128469_("MobFarmList");
        boolean dirty = false;
        // Directly iterate over mobs in save file, even if timer <= 0
        for (String mobId : new ArrayList<>(mobFarmList.m_128431_())) {
            CompoundTag mobData = mobFarmList.m_128469_(mobId);
            int count = mobData.m_128451_("count");
            int timer = mobData.m_128451_("timer");
            // Entries with no captures keep their stored timer untouched.
            if (count <= 0) continue;
            timer -= ticksPassed; // Always subtract ticks passed
            // A large elapsed gap can expire the timer several times, and each expiry gives one
            // simulated kill. Example: timer 100, 7300 ticks passed at count 77 (interval 3600):
            // timer −7200 → −3600 → 0 → 3600, which is three kills.
            while (timer <= 0) {
                if (entity instanceof ServerPlayer player) {
                    // EXP bonus for extra mobs once the timer is at its minimum
                    int MIN_TIMER_TICKS = 3600;
                    int baseCount = 1;
                    int n = count - baseCount;
                    double expBonus = 1.0;
                    // The bonus only applies once the interval has been clamped to the 3600 floor,
                    // which first happens at count 77. At count 80, n is 79 and the multiplier is
                    // 1 + 79 × the configured bonus per extra.
                    if (getNextDropTime(count) == MIN_TIMER_TICKS && n > 0) {
                        double bonusPer = AddonOfDoomConfig.INSTANCE.mobFarmExpBonusPerExtra.get();
                        expBonus = 1.0 + n * bonusPer;
                    }
                    simulateMobFarmKill(player, mobId, instance, expBonus);
                }
                // The timer is still advanced for non-ServerPlayer holders, so their expiries pass
                // without kills.
                timer += getNextDropTime(count);
            }
            mobData.m_128405_("timer", timer);
            mobFarmList.m_128365_(mobId, mobData);
            dirty = true;
        }
        if (dirty) {
            tag.m_128365_("MobFarmList", mobFarmList);
            instance.markDirty();
        }
    }

    /**
     * Always allowing ticks keeps the farm timers running whether or not the skill is pressed or
     * toggled.
     */
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    // ISpatialStorage implementation
    @Override
    public SpatialStorageContainer getSpatialStorage(ManasSkillInstance instance) {
        // Builds a new container from the stored SpatialStorage list (type 10 = compound entries)
        // on every call, using the same size arguments as insertDropsIntoStorage so the saved
        // layout matches.
        SpatialStorageContainer container = new SpatialStorageContainer(27, 262144);
        CompoundTag tag = instance.getOrCreateTag();
        ListTag nbt = tag.m_128437_("SpatialStorage", 10);
        container.m_7797_(nbt);
        return container;
    }

    /**
     * Performs one farmed kill of mobId near the owner. It spawns, kills, collects drops and
     * awards experience, and it leaves the chunk's forced state as it was before.
     */
    private void simulateMobFarmKill(ServerPlayer owner, String mobId, ManasSkillInstance instance, double mobFarmExpBonus) {
        ServerLevel level = owner.m_9236_();
        if (level == null) return;
        String[] mobIdParts = mobId.split(":");
        // Ids with exactly one colon are split into namespace and path; any other form is passed
        // whole to ResourceLocation.
        ResourceLocation mobResLoc = mobIdParts.length == 2 ? new ResourceLocation(mobIdParts[0], mobIdParts[1]) : new ResourceLocation(mobId);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(mobResLoc);
        if (type == null) return;
        LivingEntity mob = (LivingEntity) type.m_20615_(level);
        if (mob == null) return;
        
        // Spawn EXTREMELY high up so the mob never lands anywhere visible for players
        // Randomize height: 15,000,000 blocks ± 5%
        double baseYOffset = 15_000_000;
        double yVariation = baseYOffset * 0.05;
        // The random double in [0,1) maps to [−1,1), so the offset lies between 14,250,000 and
        // 15,750,000 blocks above the owner, at the owner's X and Z.
        double yOffset = baseYOffset + (level.m_213780_().m_188500_() * 2 - 1) * yVariation;
        
        double mobX = owner.m_20185_();
        double mobY = owner.m_20186_() + yOffset;
        double mobZ = owner.m_20189_();
        mob.m_6034_(mobX, mobY, mobZ);
        
        // Only Mob subclasses get spawn finalization, using the local difficulty at the mob's
        // spawn position and the COMMAND spawn type.
        if (mob instanceof Mob) {
            ((Mob)mob).m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
        }
        mob.m_7678_(mobX, mobY, mobZ, owner.m_146908_(), owner.m_146909_());
        
        // Use chunk force-loading for full mob behavior
        ChunkPos chunkPos = new ChunkPos(mob.m_20183_());
        // Remembers whether the chunk was already force-loaded so the end of the method only
        // unforces chunks that this call forced.
        boolean wasForced = level.m_8902_().contains(chunkPos.m_45588_());
        level.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, true);
        
        // Add mob to world before killing it
        level.m_7967_(mob);
        
        // Sets the spawned copy's EP to a fixed 10 before it is killed.
        TensuraEPCapability.setLivingEP(mob, 10.0);
        
        ResourceLocation lootTableId = mob.m_5743_();
        
        ResourceLocation mobTypeKey = ForgeRegistries.ENTITY_TYPES.getKey(type);
        boolean isCharybdis = mobTypeKey != null && mobTypeKey.m_135827_().equals("tensura") && mobTypeKey.m_135815_().equals("charybdis");
        
        // Suppress boss bar for bosses
        // Use reflection to access a bossEvent field declared by the mob's own class
        try {
            // getDeclaredField looks only at the mob's exact runtime class, so a bossEvent field
            // declared on a superclass is not found and counts as no boss bar.
            Field bossEventField = mob.getClass().getDeclaredField("bossEvent");
            bossEventField.setAccessible(true);
            Object bossEvent = bossEventField.get(mob);
            if (bossEvent != null) {
                // Try to set visible(false) if such a method exists
                try {
                    Method setVisible = bossEvent.getClass().getMethod("setVisible", boolean.class);
                    setVisible.invoke(bossEvent, false);
                } catch (Exception e) {
                    TensuraDoomAddon.LOGGER.warn("[MobFarmSkill] Could not set boss bar visibility: {}", e.toString());
                }
                // Try to remove all players
                try {
                    Method removeAll = bossEvent.getClass().getMethod("removeAllPlayers");
                    removeAll.invoke(bossEvent);
                } catch (Exception e) {
                    TensuraDoomAddon.LOGGER.warn("[MobFarmSkill] Could not remove all players from boss bar: {}", e.toString());
                }
            }
        } catch (NoSuchFieldException e) {
            // Field doesn't exist, mob doesn't have a boss bar
        } catch (Exception e) {
            TensuraDoomAddon.LOGGER.warn("[MobFarmSkill] Error suppressing boss bar: {}", e.toString());
        }
        
        // Make the mob invisible and not invulnerable, so the owner's hits kill it
        mob.m_6842_(true);
        mob.m_20331_(false);
        mob.m_21153_(1.0F); // Set to 1 first
        // Health is set to 1 before the first hit so that an ordinary 1-point player hit can kill
        // it.
        mob.m_6469_(DamageSource.m_19344_(owner), 1.0F); // Trigger death sequence
        // Keep hitting it until it dies (for bosses like Ender Dragon)
        for (int i = 0; i < 5 && mob.m_6084_(); i++) {
            // Up to five more hits, each larger than current health by 1000, for mobs that survive
            // the first one.
            mob.m_6469_(DamageSource.m_19344_(owner), mob.m_21223_() + 1000.0F);
        }
        // If the mob still lives after six hits, it is removed with the KILLED reason so it does
        // not stay in the world.
        if (mob.m_6084_()) {
            mob.m_142687_(Entity.RemovalReason.KILLED);
        }
        // Collect dropped items (only once)
        List<ItemStack> drops = new ArrayList<>();
        double radius = 3.0;
        // Item entities within 3 blocks of the mob's box are copied and removed, which picks up
        // whatever the death produced at that height.
        List<ItemEntity> itemEntities = level.m_45976_(ItemEntity.class, mob.m_20191_().m_82400_(radius));
        for (ItemEntity itemEntity : itemEntities) {
            ItemStack stack = itemEntity.m_32055_();
            if (!stack.m_41619_()) {
                drops.add(stack.m_41777_());
                itemEntity.m_146870_();
            }
        }
        // If no drops, use loot table once
        if (drops.isEmpty() && lootTableId != null) {
            // The entity loot set allows no tool, so the held item is not given.
            LootContext.Builder lootBuilder = new LootContext.Builder(level)
                .m_78972_(LootContextParams.f_81455_, mob)
                .m_78972_(LootContextParams.f_81460_, mob.m_20182_())
                .m_78972_(LootContextParams.f_81457_, DamageSource.m_19344_(owner))
                .m_78972_(LootContextParams.f_81458_, owner)
                .m_78972_(LootContextParams.f_81456_, owner)
                .m_78972_(LootContextParams.f_81459_, owner)
                .m_78963_(owner.m_36336_());
            // Only when nothing was picked up is the entity loot table rolled once, with the owner
            // as killer and using the owner's luck.
            drops.addAll(level.m_7654_().m_129898_().m_79217_(lootTableId)
                .m_230922_(lootBuilder.m_78975_(LootContextParamSets.f_81415_)));
        }
        // --- Tensura boss custom drops ---
        if (isCharybdis) {
            Random rand = new Random();
            // 10% chance of a Charybdis core, with its block-state tag set to the cooldown phase.
            if (rand.nextFloat() < 0.10f) {
                // Give Charybdis Core in 'cooldown' phase
                ItemStack charybdisCore = new ItemStack(
                        ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "charybdis_core"))
                );
                // Set block state to cooldown if possible
                charybdisCore.m_41698_("BlockStateTag").m_128359_("sculk_sensor_phase", "cooldown");
                drops.add(charybdisCore);
            }
        }

        if (mobTypeKey != null) {
            Random rand = new Random();
            String entityPath = mobTypeKey.m_135815_();
            // Elder Essence (trnightmare)
            if ((entityPath.equals("hinata_sakaguchi") || entityPath.equals("orc_disaster") || entityPath.equals("shizu") || entityPath.equals("charybdis") || (mobTypeKey.m_135827_().equals("minecraft") && (entityPath.equals("wither") || entityPath.equals("elder_guardian") || entityPath.equals("ender_dragon")))) && rand.nextFloat() < 0.065f) {
                ItemStack elderEssence = new ItemStack(
                    ForgeRegistries.ITEMS.getValue(new ResourceLocation("trnightmare", "elder_essence"))
                );
                drops.add(elderEssence);
            }
            // Hinata Sakaguchi -> Moonlight or Dead End Rainbow
            if (entityPath.equals("hinata_sakaguchi")) {
                // The roll is 1–15, so Dead End Rainbow drops with chance 1/15 and Moonlight with
                // 14/15. One of the two always drops.
                int roll = rand.nextInt(15) + 1;
                if (roll == 15) {
                    ItemStack deadEndRainbow = new ItemStack(
                        ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "dead_end_rainbow"))
                    );
                    drops.add(deadEndRainbow);
                } else {
                    ItemStack moonlight = new ItemStack(
                        ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "moonlight"))
                    );
                    drops.add(moonlight);
                }
            }
        }

        // Insert all collected drops into the spatial storage
        insertDropsIntoStorage(instance, instance.getOrCreateTag(), drops);

        // --- Remove all falling blocks within 600 blocks for Charybdis ---
        if (isCharybdis) {
            // Clears falling block entities within 600 blocks of the killed Charybdis, which is
            // far above the owner.
            double fallingBlockRadius = 600.0;
            List<FallingBlockEntity> fallingBlocks = level.m_45976_(
                FallingBlockEntity.class,
                mob.m_20191_().m_82400_(fallingBlockRadius)
            );
            for (FallingBlockEntity falling : fallingBlocks) {
                falling.m_146870_();
            }
        }
        // Give EXP to player
        int xp = mob.m_213860_();
        // Experience is the mob's reward scaled by the bonus and truncated. For example, 5 × 1.3 =
        // 6.5 gives 6. A reward of 0 gives nothing.
        if (xp > 0) owner.m_6756_((int)(xp * mobFarmExpBonus));
        
        // Unforce chunk
        if (!wasForced) {
            // Restores the chunk to unforced only if it was unforced before this kill.
            level.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, false);
        }
    }

    // Collect a mob's dropped items and extra boss drops into the spatial storage
    private void forceCollectMobDropsToStorage(ServerLevel level, LivingEntity mob, FakePlayer fakePlayer, ItemStack sword, ManasSkillInstance instance) {
        // Collect all item entities in a 3-block radius
        double dropRadius = 3.0;
        // Same pick-up, loot-table fallback and boss-drop rules as simulateMobFarmKill, except the
        // loot context uses the given fake player. The sword argument is not read.
        List<ItemEntity> itemEntities = level.m_45976_(ItemEntity.class, mob.m_20191_().m_82400_(dropRadius));
        List<ItemStack> drops = new ArrayList<>();
        for (ItemEntity itemEntity : itemEntities) {
            ItemStack stack = itemEntity.m_32055_();
            if (!stack.m_41619_()) {
                drops.add(stack.m_41777_());
                itemEntity.m_146870_();
            }
        }
        // If no item entities, roll loot table once as fallback
        ResourceLocation lootTableId = mob.m_5743_();
        // The loot table id is read after the item scan, so it is taken from the mob as it is at
        // this point.
        if (drops.isEmpty() && lootTableId != null) {
            LootContext.Builder lootBuilder = new LootContext.Builder(level)
                .m_78972_(LootContextParams.f_81455_, mob)
                .m_78972_(LootContextParams.f_81460_, mob.m_20182_())
                .m_78972_(LootContextParams.f_81457_, DamageSource.m_19344_(fakePlayer))
                .m_78972_(LootContextParams.f_81458_, fakePlayer)
                .m_78972_(LootContextParams.f_81456_, fakePlayer)
                .m_78972_(LootContextParams.f_81459_, fakePlayer)
                .m_78963_(fakePlayer.m_36336_());
            drops.addAll(level.m_7654_().m_129898_().m_79217_(lootTableId)
                .m_230922_(lootBuilder.m_78975_(LootContextParamSets.f_81415_)));
        }
        // --- Tensura boss custom drops ---
        ResourceLocation mobTypeKey = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (mobTypeKey != null) {
            String entityPath = mobTypeKey.m_135815_();
            // Matches charybdis by path alone, in any namespace.
            if (entityPath.equals("charybdis")) {
                    Random rand = new Random();
                    if (rand.nextFloat() < 0.10f) {
                        // Give Charybdis Core in 'cooldown' phase
                        ItemStack charybdisCore = new ItemStack(
                                ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "charybdis_core"))
                        );
                        // Set block state to cooldown if possible
                        charybdisCore.m_41698_("BlockStateTag").m_128359_("sculk_sensor_phase", "cooldown");
                        drops.add(charybdisCore);
                    }
            }

            // A separate Random drives the elder essence check and the Hinata roll: 6.5% for the
            // essence, and 1/15 Dead End Rainbow versus 14/15 Moonlight.
            Random rand = new Random();
            // Elder Essence (trnightmare)
            if ((entityPath.equals("hinata_sakaguchi") || entityPath.equals("orc_disaster") || entityPath.equals("shizu") || entityPath.equals("charybdis") || (mobTypeKey.m_135827_().equals("minecraft") && (entityPath.equals("wither") || entityPath.equals("elder_guardian") || entityPath.equals("ender_dragon")))) && rand.nextFloat() < 0.065f) {
                ItemStack elderEssence = new ItemStack(
                        ForgeRegistries.ITEMS.getValue(new ResourceLocation("trnightmare", "elder_essence"))
                );
                drops.add(elderEssence);
            }
            // Hinata Sakaguchi -> Moonlight or Dead End Rainbow
            if (entityPath.equals("hinata_sakaguchi")) {
                int roll = rand.nextInt(15) + 1;
                if (roll == 15) {
                    ItemStack deadEndRainbow = new ItemStack(
                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "dead_end_rainbow"))
                    );
                    drops.add(deadEndRainbow);
                } else {
                    ItemStack moonlight = new ItemStack(
                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "moonlight"))
                    );
                    drops.add(moonlight);
                }
            }
        }
        insertDropsIntoStorage(instance, instance.getOrCreateTag(), drops);
    }

    // Insert drops into SpatialStorageContainer and save back to NBT
    private void insertDropsIntoStorage(ManasSkillInstance instance, CompoundTag tag, List<ItemStack> drops) {
        // Loads the whole saved storage, inserts the items, then writes the complete list back
        // under the same key.
        ListTag nbt = tag.m_128437_("SpatialStorage", 10);
        SpatialStorageContainer container = new SpatialStorageContainer(27, 262144);
        container.m_7797_(nbt);
        for (ItemStack drop : drops) {
            if (drop.m_41619_()) continue;
            boolean merged = false;
            // Try to merge into existing stacks
            for (int i = 1; i < container.m_6643_(); i++) {
                // Slot 0 is skipped in both passes, so drops never land in the slot
                // getSwordFromStorage reads.
                ItemStack slotStack = container.m_8020_(i);
                if (!slotStack.m_41619_() && ItemStack.m_150942_(slotStack, drop)) {
                    // Stacks are matched by item and tag, and only slots below the container's
                    // stack limit can take more.
                    if (slotStack.m_41613_() < container.m_6893_()) {
                        // Example: a drop of 10 and a slot 4 below the limit adds 4, and the
                        // remaining 6 go on to later slots.
                        int canAdd = Math.min(drop.m_41613_(), container.m_6893_() - slotStack.m_41613_());
                        slotStack.m_41769_(canAdd); // Use the public method to increase the stack size
                        drop.m_41774_(canAdd);
                        container.m_6836_(i, slotStack);
                        if (drop.m_41619_()) {
                            merged = true;
                            break;
                        }
                    }
                }
            }
            // If not merged, try to place in empty slot
            if (!drop.m_41619_()) {
                // Leftovers fill empty slots in order, each capped at the container limit.
                // Whatever still remains when every slot from 1 onward is full is not stored.
                for (int i = 1; i < container.m_6643_(); i++) {
                    if (container.m_8020_(i).m_41619_()) {
                        // Puts a copy sized to the amount into the slot and shrinks the original
                        // drop by the same amount.
                        int toInsert = Math.min(drop.m_41613_(), container.m_6893_());
                        ItemStack insertStack = drop.m_41777_();
                        insertStack.m_41764_(toInsert); // Use the public method to set the stack size
                        container.m_6836_(i, insertStack);
                        drop.m_41774_(toInsert);
                        if (drop.m_41619_()) break;
                    }
                }
            }
        }
        // Saving marks the instance dirty so the updated storage persists with the skill.
        tag.m_128365_("SpatialStorage", container.m_7927_());
        instance.markDirty();
    }

    // Next drop time: base timer divided by 1.05 per extra captured mob, never below the minimum
    public int getNextDropTime(int capturedCount) {
        // Intervals are in ticks. 144000 is the interval for a single capture, and 3600 is the
        // floor that onTick also compares against.
        int BASE_TIMER_TICKS = 144000;
        int MIN_TIMER_TICKS = 3600;
        double TIMER_DIVISOR = 1.05;

        // Each capture past the first divides the interval by 1.05. Example: count 2 gives 144000
        // / 1.05 ≈ 137143 after rounding.
        double divisor = Math.pow(TIMER_DIVISOR, capturedCount - 1);
        int ticks = (int)Math.round(BASE_TIMER_TICKS / divisor);
        // At count 76 the result is about 3708; at count 77 it is about 3532 and is raised to
        // 3600, as is every higher count.
        return Math.max(MIN_TIMER_TICKS, ticks);
    }

    // Helper to get the first living non-player entity within range of the user
    private LivingEntity getTargetMob(LivingEntity user, double range) {
        // The filter excludes the user, dead entities and every player.
        Level level = user.f_19853_;
        return level.m_6443_(LivingEntity.class, user.m_20191_().m_82400_(range),
                e -> e != user && e.m_6084_() && !(e instanceof Player))
                .stream().findFirst().orElse(null);
    }

    // Helper to get the hand sword from the spatial storage
    private ItemStack getSwordFromStorage(CompoundTag tag) {
        // Reads a fresh copy of the storage and returns slot 0, which insertDropsIntoStorage never
        // writes.
        ListTag nbt = tag.m_128437_("SpatialStorage", 10);
        SpatialStorageContainer container = new SpatialStorageContainer(27, 262144);
        container.m_7797_(nbt);
        return container.m_8020_(0); // First slot is the sword
    }
}
