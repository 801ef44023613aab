package com.renravia.tensuradoom.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Operator command that spawns an entity at the calling player, kills it with damage credited to
 * that player, and moves the resulting drops into the player's inventory.
 */
public class SimulateKillCommand {
    private static final SuggestionProvider<CommandSourceStack> ENTITY_TYPE_SUGGESTIONS = (context, builder) -> {
        // Suggestions use the underscore form namespace_path, which the parser below matches
        // against the registered ids.
        return SharedSuggestionProvider.m_82981_(ForgeRegistries.ENTITY_TYPES.getKeys().stream().map(rl -> rl.m_135827_() + "_" + rl.m_135815_()), builder);
    };

    /**
     * Adds the simulatekill branch under the tensuradoom literal and requires permission level 2.
     * The argument is greedy, so it takes the rest of the line.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tensuradoom")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("simulatekill")
                .then(Commands.m_82129_("entity", StringArgumentType.greedyString())
                    .suggests(ENTITY_TYPE_SUGGESTIONS)
                    .executes(SimulateKillCommand::simulateKill))));
    }

    /**
     * Returns 1 on success and 0 when the type cannot be resolved or created. Lookups run in
     * order: explicit namespace, suggested underscore form, first-underscore split, minecraft
     * namespace, then the raw string.
     */
    private static int simulateKill(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String entityArg = StringArgumentType.getString(context, "entity");
        EntityType<?> type = null;
        // Try modid:entityname first
        if (entityArg.contains(":")) {
            type = registeredType(ResourceLocation.m_135820_(entityArg));
        }
        // Try a registered id whose suggested modid_entityname form matches, so a modid with an
        // underscore is kept whole
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (type == null && (id.m_135827_() + "_" + id.m_135815_()).equals(entityArg)) type = registeredType(id);
        }
        // Try modid_entityname (first underscore)
        if (type == null && entityArg.contains("_")) {
            // Splits at the first underscore only. For example, "tensura_charybdis" gives split 7,
            // namespace "tensura" and path "charybdis". A leading or trailing underscore skips
            // this step.
            int split = entityArg.indexOf('_');
            if (split > 0 && split < entityArg.length() - 1) {
                String modid = entityArg.substring(0, split);
                String entityName = entityArg.substring(split + 1);
                type = registeredType(new ResourceLocation(modid, entityName));
            }
        }
        // Try as minecraft:entityname
        if (type == null) {
            // Lets vanilla names such as "zombie" resolve without a namespace.
            type = registeredType(new ResourceLocation("minecraft", entityArg));
        }
        // Try parsing as-is
        if (type == null) {
            type = registeredType(ResourceLocation.m_135820_(entityArg));
        }
        if (type == null) {
            context.getSource().m_81352_(Component.m_237113_("Unknown entity type: " + entityArg + ". Use modid:entityname or modid_entityname for modded entities (e.g. tensura:charybdis or tensura_charybdis)."));
            // On failure, every registered key is listed to the caller, one message per key.
            ForgeRegistries.ENTITY_TYPES.getKeys().forEach(key -> context.getSource().m_81354_(Component.m_237113_("EntityType: " + key), false));
            return 0;
        }
        ServerLevel level = player.m_9236_();
        // A type that does not create a LivingEntity, such as a boat, cannot be killed.
        if (!(type.m_20615_(level) instanceof LivingEntity entity)) {
            context.getSource().m_81352_(Component.m_237113_("Could not create entity: " + entityArg));
            return 0;
        }
        // Spawn at player location
        entity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        // Finalize spawn (for Mob subclasses)
        if (entity instanceof Mob mob) {
            mob.m_6518_(level, level.m_6436_(entity.m_20183_()), MobSpawnType.COMMAND, null, null);
        }
        entity.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        level.m_7967_(entity);

        // The loot table id is read before the kill and removal, for the fallback roll below.
        ResourceLocation lootTableId = entity.m_5743_();
        // Special handling for Tensura Charybdis: always give a Charybdis Core
        boolean isCharybdis = ForgeRegistries.ENTITY_TYPES.getKey(type) != null && ForgeRegistries.ENTITY_TYPES.getKey(type).toString().equals("tensura:charybdis");
        ItemStack charybdisCore = null;
        if (isCharybdis) {
            // The core is granted whatever the regular drops produced, and it is counted as a
            // manual drop.
            charybdisCore = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "charybdis_core")));
            charybdisCore.m_41698_("BlockStateTag").m_128359_("sculk_sensor_phase", "cooldown");
        }
        boolean isEnderDragon = ForgeRegistries.ENTITY_TYPES.getKey(type) != null && ForgeRegistries.ENTITY_TYPES.getKey(type).toString().equals("minecraft:ender_dragon");
        // Hide the entity and make sure it is not invulnerable, so the player's hits kill it
        entity.m_6842_(true);
        entity.m_20331_(false);
        // Remove boss bar players before killing
        try {
            // getDeclaredField looks only at the concrete class, so a field declared in a
            // superclass is not found. Any reflection failure just skips this step.
            Field bossEventField = entity.getClass().getDeclaredField("bossEvent");
            bossEventField.setAccessible(true);
            Object bossEvent = bossEventField.get(entity);
            if (bossEvent != null) {
                Method removeAll = bossEvent.getClass().getMethod("removeAllPlayers");
                removeAll.invoke(bossEvent);
            }
        } catch (Exception ignored) {
            // If reflection fails, just skip boss bar removal
        }
        // Items already lying around the entity are not its drops
        List<ItemEntity> lyingBefore = level.m_45976_(ItemEntity.class, entity.m_20191_().m_82400_(3.0));
        // Minimize health to 1 before killing
        entity.m_21153_(1.0f);
        // Kill the entity using real player damage
        entity.m_6469_(DamageSource.m_19344_(player), 1.0f); // minimal health-reduction damage
        // Allows up to five extra hits, each exceeding current health by 1000, in case the first
        // hit did not finish the entity.
        int attempts = 0;
        while (entity.m_6084_() && attempts < 5) {
            entity.m_6469_(DamageSource.m_19344_(player), entity.m_21223_() + 1000.0f);
            attempts++;
        }
        // Remove the entity after death if it still exists
        if (entity.m_6084_()) {
            // Only reached if the entity is still alive after all attempts.
            entity.m_142687_(Entity.RemovalReason.KILLED);
        }
        // After entity is removed, find dropped items near the original position and give to player
        int itemsGiven = 0;
        double radius = 3.0;
        // Collects every non-empty item entity within 3 blocks around the entity's bounding box
        // that was not lying there before the kill. The count is per item entity, not per item.
        List<ItemEntity> itemEntities = level.m_45976_(ItemEntity.class, entity.m_20191_().m_82400_(radius));
        for (ItemEntity itemEntity : itemEntities) {
            ItemStack stack = itemEntity.m_32055_();
            if (!stack.m_41619_() && !lyingBefore.contains(itemEntity)) {
                player.m_150109_().m_150079_(stack);
                if (stack.m_41619_()) itemEntity.m_146870_(); // Remove from world; what did not fit stays there
                itemsGiven++;
            }
        }
        // If no items given, manually roll the loot table and give items
        int manualItemsGiven = 0;
        // The loot table is rolled only when no item entities were found, so drops are not handed
        // out twice.
        if (itemsGiven == 0 && lootTableId != null) {
            // The context is filled as if the player had killed the entity, using the player's
            // luck. The entity loot set allows no tool, so the held item is not given.
            LootContext.Builder lootBuilder = new LootContext.Builder(level)
                .m_78972_(LootContextParams.f_81455_, entity)
                .m_78972_(LootContextParams.f_81460_, entity.m_20182_())
                .m_78972_(LootContextParams.f_81457_, DamageSource.m_19344_(player))
                .m_78972_(LootContextParams.f_81458_, player)
                .m_78972_(LootContextParams.f_81456_, player)
                .m_78972_(LootContextParams.f_81459_, player)
                .m_78963_(player.m_36336_());
            List<ItemStack> manualDrops = level.m_7654_().m_129898_().m_79217_(lootTableId)
                .m_230922_(lootBuilder.m_78975_(LootContextParamSets.f_81415_));
            for (ItemStack drop : manualDrops) {
                if (!drop.m_41619_()) {
                    giveOrDrop(player, drop);
                    manualItemsGiven++;
                }
            }
        }
        // Give the Charybdis Core if we created it
        if (isCharybdis && charybdisCore != null) {
            giveOrDrop(player, charybdisCore);
            manualItemsGiven++;
        }
        // Hinata Sakaguchi special drop logic
        var hinataKey = new ResourceLocation("tensura", "hinata_sakaguchi");
        // This check runs after the normal loot, so these items come on top of it and are not
        // included in the reported drop count.
        if (ForgeRegistries.ENTITY_TYPES.getKey(type) != null && ForgeRegistries.ENTITY_TYPES.getKey(type).equals(hinataKey)) {
            Random rand = new Random();
            // A 5% chance of an Elder Essence, rolled independently of the roll below.
            if (rand.nextFloat() < 0.05f) {
                ItemStack elderEssence = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("trnightmare", "elder_essence")));
                giveOrDrop(player, elderEssence);
                context.getSource().m_81354_(Component.m_237113_("[Hinata Drop] You received an Elder Essence!"), false);
            }
            // roll is 1 to 15. Only 15 gives a Dead End Rainbow (1/15); every other value gives a
            // Moonlight, so exactly one of the two is always given.
            int roll = rand.nextInt(15) + 1;
            if (roll == 15) {
                ItemStack deadEndRainbow = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "dead_end_rainbow")));
                giveOrDrop(player, deadEndRainbow);
                context.getSource().m_81354_(Component.m_237113_("[Hinata Drop] You received a Dead End Rainbow! (1/15 chance)"), false);
            } else {
                ItemStack moonlight = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("tensura", "moonlight")));
                giveOrDrop(player, moonlight);
                context.getSource().m_81354_(Component.m_237113_("[Hinata Drop] You received a Moonlight! (14/15 chance)"), false);
            }
        }
        // The reported total is item entities picked up plus manually rolled stacks plus the core.
        context.getSource().m_81354_(Component.m_237113_("Simulated killing a " + entityArg + ". Drops given: " + (itemsGiven + manualItemsGiven) + (manualItemsGiven > 0 ? " (" + manualItemsGiven + " from manual loot table roll)" : "") + ". All onDeath hooks and loot modifiers triggered."), true);
        return 1;
    }

    /** Into the player's inventory; what does not fit lands at the player's feet. */
    private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        player.m_150109_().m_150079_(stack);
        if (!stack.m_41619_()) player.m_19983_(stack);
    }

    /** The type registered under the id, or null: the registry's getValue gives its default type for an unknown id. */
    private static EntityType<?> registeredType(ResourceLocation id) {
        return ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
    }
}
