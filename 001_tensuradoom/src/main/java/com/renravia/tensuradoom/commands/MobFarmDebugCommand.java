/*
 * Gives operators a debug view into the MobFarmList compound stored on a player's Mob Farm skill
 * instance. list prints each stored mob with its count, timer and next drop threshold, set
 * overwrites one mob's timer, and reset puts that timer back at the threshold. Every handler looks
 * the player up by name, fetches the skill instance through SkillAPI and reads MobFarmList from
 * the instance tag. set and reset then write the tag back and mark the instance dirty. Mob ids are
 * typed in namespace_path form, and parseEntityId turns them into namespace:path.
 */
package com.renravia.tensuradoom.commands;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.renravia.tensuradoom.common.skills.unique.MobFarmSkill;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

public class MobFarmDebugCommand {
    /**
     * Called from CommandRegistration. The static suggestion fields below are initialised when the
     * class loads, before any static method runs, so referencing them here is valid.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // player is a plain word rather than an entity selector, so only a name resolves and @p
        // fails to parse. set reads mob as a single word, which Brigadier limits to letters,
        // digits and _ - . +, so a colon cannot be typed there and ids must use the underscore
        // form. reset reads the rest of the line, so it also accepts namespace:path, which
        // parseEntityId passes through unchanged. value is at least 0, so a negative timer fails
        // at parse time.
        dispatcher.register(
            Commands.m_82127_("tensuradoom")
                .requires(source -> source.m_6761_(2)) // Require operator permission level 2
                .then(Commands.m_82127_("mobfarm")
                    .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .then(Commands.m_82127_("list")
                            .executes(ctx -> listMobs(ctx.getSource(), StringArgumentType.getString(ctx, "player")))
                        )
                        .then(Commands.m_82127_("set")
                            .then(Commands.m_82129_("mob", StringArgumentType.word())
                                .suggests(ENTITY_TYPE_SUGGESTIONS)
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
                                    .executes(ctx -> setTimer(
                                        ctx.getSource(),
                                        StringArgumentType.getString(ctx, "player"),
                                        StringArgumentType.getString(ctx, "mob"),
                                        IntegerArgumentType.getInteger(ctx, "value")
                                    ))
                                )
                            )
                        )
                        .then(Commands.m_82127_("reset")
                            .then(Commands.m_82129_("mob", StringArgumentType.greedyString())
                                .suggests(ENTITY_TYPE_SUGGESTIONS)
                                .executes(ctx -> resetTimer(
                                    ctx.getSource(),
                                    StringArgumentType.getString(ctx, "player"),
                                    StringArgumentType.getString(ctx, "mob")
                                ))
                            )
                        )
                    )
                )
        );
    }

    /**
     * Offers names from the same player list and the same name string that getPlayerByName
     * compares against.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (context, builder) -> {
        return SharedSuggestionProvider.m_82981_(context.getSource().m_81377_().m_6846_().m_11314_().stream().map(p -> p.m_7755_().getString()), builder);
    };

    private static final SuggestionProvider<CommandSourceStack> ENTITY_TYPE_SUGGESTIONS = (context, builder) -> {
        // Every registered entity type is suggested, not only those stored for the player, so a
        // suggested id can still end in Mob not found.
        return SharedSuggestionProvider.m_82981_(
                ForgeRegistries.ENTITY_TYPES.getKeys().stream()
                        .map(resourceLocation -> {
                            // Suggested as modid_name; parseEntityId turns it back into modid:name
                            return resourceLocation.m_135827_() + "_" + resourceLocation.m_135815_();
                        }), builder);
    };

    private static int listMobs(CommandSourceStack source, String playerName) {
        ServerPlayer target = getPlayerByName(source.m_81377_(), playerName);
        if (target == null) {
            source.m_81352_(Component.m_237113_("Player not found: " + playerName));
            return 0;
        }
        MobFarmSkill mobFarmSkill = SkillRegistration.MOB_FARM.get();
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(target).getSkill(mobFarmSkill).orElse(null);
        if (instance == null) {
            source.m_81352_(Component.m_237113_("Player does not have Mob Farm skill!"));
            return 0;
        }
        CompoundTag tag = instance.getOrCreateTag();
        CompoundTag mobFarmList = tag.m_128469_("MobFarmList");
        // An empty key set produces a message but still counts as success.
        if (mobFarmList.m_128431_().isEmpty()) {
            source.m_81354_(Component.m_237113_("[Mob Farm] No mobs stored for " + playerName), false);
            return 1;
        }
        source.m_81354_(Component.m_237113_("[Mob Farm] Stored mobs for " + playerName + ":"), false);
        for (String mobId : mobFarmList.m_128431_()) {
            CompoundTag mobData = mobFarmList.m_128469_(mobId);
            int count = mobData.m_128451_("count");
            int timer = mobData.m_128451_("timer");
            // The threshold is recomputed from the stored count on every listing rather than read
            // from the tag.
            int threshold = mobFarmSkill.getNextDropTime(count);
            // Seconds come from integer division by 20, so 250 / 1200 ticks prints as 12/60 sec.
            source.m_81354_(Component.m_237113_("- " + mobId + " | Count: " + count + " | Timer: " + timer + " / " + threshold + " ticks (" + timer / 20 + "/" + threshold / 20 + " sec)"), false);
        }
        return 1;
    }

    private static int setTimer(CommandSourceStack source, String playerName, String mobArg, int value) {
        String mob = parseEntityId(mobArg);
        ServerPlayer target = getPlayerByName(source.m_81377_(), playerName);
        if (target == null) {
            source.m_81352_(Component.m_237113_("Player not found: " + playerName));
            return 0;
        }
        MobFarmSkill mobFarmSkill = SkillRegistration.MOB_FARM.get();
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(target).getSkill(mobFarmSkill).orElse(null);
        if (instance == null) {
            source.m_81352_(Component.m_237113_("Player does not have Mob Farm skill!"));
            return 0;
        }
        CompoundTag tag = instance.getOrCreateTag();
        CompoundTag mobFarmList = tag.m_128469_("MobFarmList");
        // set and reset only edit existing entries and never add a mob to the list.
        if (!mobFarmList.m_128441_(mob)) {
            source.m_81352_(Component.m_237113_("Mob not found: " + mob));
            return 0;
        }
        CompoundTag mobData = mobFarmList.m_128469_(mob);
        // Only timer changes; count, and with it the threshold that list shows, stays as it was.
        mobData.m_128405_("timer", value);
        mobFarmList.m_128365_(mob, mobData);
        tag.m_128365_("MobFarmList", mobFarmList);
        // The edited compounds are put back into their parents and the instance is marked dirty,
        // in the same sequence resetTimer uses.
        instance.markDirty();
        source.m_81354_(Component.m_237113_("[Mob Farm] Set timer for " + mob + " to " + value + " for " + playerName), false);
        return 1;
    }

    private static int resetTimer(CommandSourceStack source, String playerName, String mobArg) {
        String mob = parseEntityId(mobArg);
        ServerPlayer target = getPlayerByName(source.m_81377_(), playerName);
        if (target == null) {
            source.m_81352_(Component.m_237113_("Player not found: " + playerName));
            return 0;
        }
        MobFarmSkill mobFarmSkill = SkillRegistration.MOB_FARM.get();
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(target).getSkill(mobFarmSkill).orElse(null);
        if (instance == null) {
            source.m_81352_(Component.m_237113_("Player does not have Mob Farm skill!"));
            return 0;
        }
        CompoundTag tag = instance.getOrCreateTag();
        CompoundTag mobFarmList = tag.m_128469_("MobFarmList");
        if (!mobFarmList.m_128441_(mob)) {
            source.m_81352_(Component.m_237113_("Mob not found: " + mob));
            return 0;
        }
        CompoundTag mobData = mobFarmList.m_128469_(mob);
        int count = mobData.m_128451_("count");
        // Reset stores the threshold itself rather than 0, so a following list shows the timer
        // equal to its threshold, for example 1200 / 1200.
        mobData.m_128405_("timer", mobFarmSkill.getNextDropTime(count));
        mobFarmList.m_128365_(mob, mobData);
        tag.m_128365_("MobFarmList", mobFarmList);
        instance.markDirty();
        source.m_81354_(Component.m_237113_("[Mob Farm] Reset timer for " + mob + " for " + playerName), false);
        return 1;
    }

    /**
     * Scans the server's player list and compares names case-insensitively. The first match wins,
     * and null means no listed player has that name.
     */
    private static ServerPlayer getPlayerByName(MinecraftServer server, String name) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /**
     * Ids that contain ':' pass through unchanged. A registered id whose suggested namespace_path
     * form matches is taken whole, so a namespace containing '_' is kept. Otherwise the first '_'
     * becomes ':', so minecraft_zombie gives minecraft:zombie and minecraft_cave_spider gives
     * minecraft:cave_spider.
     */
    private static String parseEntityId(String arg) {
        if (arg.contains(":")) return arg;
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            // The first registered key, in registry iteration order, whose namespace_path form
            // equals arg wins. For example, a key my_mod:thing turns my_mod_thing into
            // my_mod:thing, where the fallback below would give my:mod_thing.
            if ((id.m_135827_() + "_" + id.m_135815_()).equals(arg)) return id.toString();
        }
        // Replace the first '_' with ':' (modid_name -> modid:name)
        if (arg.contains("_")) {
            int split = arg.indexOf('_');
            // A leading or trailing '_' (split at 0 or at the last index) leaves arg unchanged, as
            // with _zombie, and an arg without any '_' is also returned exactly as typed.
            if (split > 0 && split < arg.length() - 1) {
                String modid = arg.substring(0, split);
                String entityName = arg.substring(split + 1);
                return modid + ":" + entityName;
            }
        }
        return arg;
    }
}
