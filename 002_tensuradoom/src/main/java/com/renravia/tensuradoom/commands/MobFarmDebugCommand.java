/*
 * Adds an operator-only mobfarm branch that reads and edits the per-mob timers kept in a player's
 * Mob Farm skill instance tag. Each handler finds an online player by name and fetches that
 * player's Mob Farm skill instance. It then works on the MobFarmList compound, where each key
 * holds a count and a timer. list prints every entry with its timer against the threshold the
 * skill derives from the count, set writes a given timer, and reset writes that threshold back as
 * the timer. Handlers return 1 on success and 0 after sending a failure message.
 */
package com.renravia.tensuradoom.commands;

import com.renravia.tensuradoom.common.skills.unique.MobFarmSkill;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@link MobFarmSkill} inspection/tuning: list {@code MobFarmList}, set or reset per-mob timers, with
 * player-name and entity-id tab completion.
 */
public final class MobFarmDebugCommand {



    private MobFarmDebugCommand() {
    }

    /**
     * The player argument is a single word matched against online names. set takes the mob as a
     * word and an integer of at least 0. reset takes the rest of the line as the mob, so only
     * reset can receive a colon form such as minecraft:zombie typed directly.
     */
    public static void appendToTensuradoom(LiteralArgumentBuilder<CommandSourceStack> tensuradoom) {
        tensuradoom.then(Commands.literal("mobfarm")
                .then(Commands.argument("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .then(Commands.literal("list")
                                .executes(ctx -> listMobs(ctx.getSource(), StringArgumentType.getString(ctx, "player"))))
                        .then(Commands.literal("set")
                                .then(Commands.argument("mob", StringArgumentType.word())
                                        .suggests(ENTITY_TYPE_SUGGESTIONS)
                                        .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                                .executes(ctx -> setTimer(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "player"),
                                                        StringArgumentType.getString(ctx, "mob"),
                                                        IntegerArgumentType.getInteger(ctx, "value"))))))
                        .then(Commands.literal("reset")
                                .then(Commands.argument("mob", StringArgumentType.greedyString())
                                        .suggests(ENTITY_TYPE_SUGGESTIONS)
                                        .executes(ctx -> resetTimer(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "player"),
                                                StringArgumentType.getString(ctx, "mob")))))));
    }

    /**
     * Suggests names of players online at completion time; the handlers likewise find only online
     * players.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    context.getSource().getServer().getPlayerList().getPlayers()
                            .stream().map(p -> p.getName().getString()), builder);


    /**
     * Offers namespace_path forms rather than namespace:path because a Brigadier word argument
     * does not accept a colon; parseEntityId turns these back into registry ids.
     */
    private static final SuggestionProvider<CommandSourceStack> ENTITY_TYPE_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                            .map(rl -> rl.getNamespace() + "_" + rl.getPath()), builder);

    private static int listMobs(CommandSourceStack source, String playerName) {
        ServerPlayer target = getPlayerByName(source.getServer(), playerName);
        if (target == null) {
            source.sendFailure(Component.literal("Player not found: " + playerName));
            return 0;
        }
        // A player without Mob Farm gets a failure and result 0 before any tag is read.
        MobFarmSkill mobFarmSkill = SkillRegistration.MOB_FARM.get();
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(target).getSkill(mobFarmSkill).orElse(null);
        if (instance == null) {
            source.sendFailure(Component.literal("Player does not have Mob Farm skill!"));
            return 0;
        }
        CompoundTag tag = instance.getOrCreateTag();
        // A missing MobFarmList yields an empty compound from getCompound, so a player who has the
        // skill but no entries gets the No mobs message.
        CompoundTag mobFarmList = tag.getCompound("MobFarmList");
        if (mobFarmList.getAllKeys().isEmpty()) {
            source.sendSuccess(() -> Component.literal("[Mob Farm] No mobs stored for " + playerName), false);
            return 1;
        }
        source.sendSuccess(() -> Component.literal("[Mob Farm] Stored mobs for " + playerName + ":"), false);
        for (String mobId : mobFarmList.getAllKeys()) {
            CompoundTag mobData = mobFarmList.getCompound(mobId);
            // getInt gives 0 for an absent key, so an entry lacking count or timer shows 0.
            int count = mobData.getInt("count");
            int timer = mobData.getInt("timer");
            int threshold = mobFarmSkill.getNextDropTime(count);
            // Seconds use integer division by 20 ticks per second, so a timer of 150 against a
            // threshold of 600 prints 7/30 sec.
            source.sendSuccess(() -> Component.literal(
                "- " + mobId + " | Count: " + count +
                " | Timer: " + (timer) + " / " + threshold + " ticks (" + (timer/20) + "/" + (threshold/20) + " sec)"
            ), false);
        }
        return 1;
    }

    private static int setTimer(CommandSourceStack source, String playerName, String mobArg, int value) {
        // Parsed before the player lookup, so the Mob not found message shows the resolved form;
        // for example, minecraft_zombie appears as minecraft:zombie.
        String mob = parseEntityId(mobArg);
        ServerPlayer target = getPlayerByName(source.getServer(), playerName);
        if (target == null) {
            source.sendFailure(Component.literal("Player not found: " + playerName));
            return 0;
        }
        MobFarmSkill mobFarmSkill = SkillRegistration.MOB_FARM.get();
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(target).getSkill(mobFarmSkill).orElse(null);
        if (instance == null) {
            source.sendFailure(Component.literal("Player does not have Mob Farm skill!"));
            return 0;
        }
        CompoundTag tag = instance.getOrCreateTag();
        CompoundTag mobFarmList = tag.getCompound("MobFarmList");
        // Only existing entries are edited; set never adds a new mob key to the list.
        if (!mobFarmList.contains(mob)) {
            source.sendFailure(Component.literal("Mob not found: " + mob));
            return 0;
        }
        CompoundTag mobData = mobFarmList.getCompound(mob);
        mobData.putInt("timer", value);
        // Both compounds are put back into their parents and the instance is marked dirty, so the
        // edit lands in the instance tag and is flagged as changed.
        mobFarmList.put(mob, mobData);
        tag.put("MobFarmList", mobFarmList);
        instance.markDirty();
        source.sendSuccess(() -> Component.literal("[Mob Farm] Set timer for " + mob + " to " + value + " for " + playerName), false);
        return 1;
    }

    private static int resetTimer(CommandSourceStack source, String playerName, String mobArg) {
        String mob = parseEntityId(mobArg);
        ServerPlayer target = getPlayerByName(source.getServer(), playerName);
        if (target == null) {
            source.sendFailure(Component.literal("Player not found: " + playerName));
            return 0;
        }
        MobFarmSkill mobFarmSkill = SkillRegistration.MOB_FARM.get();
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(target).getSkill(mobFarmSkill).orElse(null);
        if (instance == null) {
            source.sendFailure(Component.literal("Player does not have Mob Farm skill!"));
            return 0;
        }
        CompoundTag tag = instance.getOrCreateTag();
        CompoundTag mobFarmList = tag.getCompound("MobFarmList");
        if (!mobFarmList.contains(mob)) {
            source.sendFailure(Component.literal("Mob not found: " + mob));
            return 0;
        }
        CompoundTag mobData = mobFarmList.getCompound(mob);
        int count = mobData.getInt("count");
        // Reset does not zero the timer. It writes the threshold that list prints for the current
        // count, so an entry with count 0 gets getNextDropTime(0).
        mobData.putInt("timer", mobFarmSkill.getNextDropTime(count));
        mobFarmList.put(mob, mobData);
        tag.put("MobFarmList", mobFarmList);
        instance.markDirty();
        source.sendSuccess(() -> Component.literal("[Mob Farm] Reset timer for " + mob + " for " + playerName), false);
        return 1;
    }

    /**
     * Scans online players in list order with a case-insensitive match and returns the first hit
     * or null, so Steve and steve find the same player.
     */
    private static ServerPlayer getPlayerByName(MinecraftServer server, String name) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.getName().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    private static String parseEntityId(String arg) {
        // Accept both minecraft:zombie and minecraft_zombie, and ensure correct modid:entity
        if (arg.contains(":")) return arg;
        // A registered id whose suggested namespace_path form matches is taken as it is, so a
        // namespace with an underscore is kept whole.
        for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if ((id.getNamespace() + "_" + id.getPath()).equals(arg)) return id.toString();
        }
        // Otherwise splits at the first underscore, so minecraft_zombie_villager becomes
        // minecraft:zombie_villager. Input with no underscore, or with one only at the start or
        // end, comes back unchanged.
        if (arg.contains("_")) {
            int split = arg.indexOf('_');
            if (split > 0 && split < arg.length() - 1) {
                String modid = arg.substring(0, split);
                String entityName = arg.substring(split + 1);
                return modid + ":" + entityName;
            }
        }
        // The result is not checked against the registry. Callers use it only as a MobFarmList
        // key, so an unknown id ends in Mob not found.
        return arg;
    }
}
