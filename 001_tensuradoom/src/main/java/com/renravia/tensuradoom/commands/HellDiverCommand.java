/*
 * Registers the Hell Diver command tree and carries out each subcommand for the player who runs
 * it, gated by that player having the Hell Diver skill. Waypoints and one main base are stored as
 * NBT on the player's Hell Diver skill instance, then read back to move either the player, a named
 * online player, or every permanent subordinate found in the player's level. Ownership comes from
 * the Tensura EP capability, first through its permanent-owner accessor and then through its
 * serialized tag. Every handler validates the skill first, then resolves targets and stored
 * locations, and only moves entities once every lookup has succeeded.
 */
package com.renravia.tensuradoom.commands;

import com.github.manasmods.manascore.capability.skill.EntitySkillCapability;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HellDiverCommand {
    /**
     * Used only to record whether registration succeeded or failed.
     */
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * Shared, prebuilt error for every handler, raised by validateHellDiverAccess when the
     * executor lacks the skill.
     */
    private static final SimpleCommandExceptionType NOT_HELL_DIVER_HOLDER = new SimpleCommandExceptionType(
            Component.m_237113_("You must have the Hell Diver skill to use this command"));

    /**
     * Raised by the summon-all and deploy-all handlers when the subordinate scan returns an empty
     * list, so they never report moving zero entities.
     */
    private static final SimpleCommandExceptionType NO_SUBORDINATES = new SimpleCommandExceptionType(
            Component.m_237113_("You have no permanent subordinates to teleport"));

    /**
     * Builds the whole command tree under one root literal, so the permission check at the root
     * applies to every branch.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LOGGER.info("Registering Hell Diver commands...");
        try {
            // The root needs m_6761_(2) on the source. Paths are "helldiver waypoint
            // create|summon", "beam", "mainbase create|summon" and "deploy". The optional
            // "target", coordinate and "subordinate" arguments select among the handlers below.
            dispatcher.register(Commands.m_82127_("tensuradoom")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("helldiver")
                    .then(Commands.m_82127_("waypoint")
                        .then(Commands.m_82127_("create")
                            .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(HellDiverCommand::createWaypoint)))
                        .then(Commands.m_82127_("summon")
                            .then(Commands.m_82127_("all")
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                    .suggests(suggestWaypoints())
                                    .executes(HellDiverCommand::summonAllToWaypoint)))
                            .then(Commands.m_82129_("target", StringArgumentType.word())
                                .suggests(suggestPlayers())
                                .then(Commands.m_82129_("name", StringArgumentType.word())
                                    .suggests(suggestWaypoints())
                                    .executes(HellDiverCommand::summonToWaypoint)))))
                    .then(Commands.m_82127_("beam")
                        .executes(HellDiverCommand::beamSelf)
                        .then(Commands.m_82129_("target", StringArgumentType.word())
                            .suggests(suggestPlayers())
                            .executes(HellDiverCommand::beamTarget))
                        .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                            .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg())
                                .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg())
                                    .executes(HellDiverCommand::beamToCoordinates)
                                    .then(Commands.m_82129_("subordinate", StringArgumentType.word())
                                        .suggests(suggestSubordinates())
                                        .executes(HellDiverCommand::beamSubordinateToCoordinates))))))
                    .then(Commands.m_82127_("mainbase")
                        .then(Commands.m_82127_("create")
                            .executes(HellDiverCommand::createMainBase))
                        .then(Commands.m_82127_("summon")
                            .then(Commands.m_82127_("all")
                                .executes(HellDiverCommand::summonAllToMainBase))
                            .then(Commands.m_82129_("target", StringArgumentType.word())
                                .suggests(suggestPlayers())
                                .executes(HellDiverCommand::summonToMainBase))))
                    .then(Commands.m_82127_("deploy")
                        .executes(HellDiverCommand::deployAll)
                        .then(Commands.m_82129_("target", StringArgumentType.word())
                            .suggests(suggestPlayers())
                            .executes(HellDiverCommand::deployTarget))))
            );
            LOGGER.info("Hell Diver commands registered successfully");
        } catch (Exception e) {
            LOGGER.error("Failed to register Hell Diver commands", e);
            // The exception is rethrown after logging, so a broken tree still fails the caller
            // instead of leaving the commands half registered.
            throw e;
        }
    }

    /**
     * Saves the executor's current position and dimension under the given name. Reusing an
     * existing name replaces that waypoint, because saveWaypoint puts it under the same key.
     */
    private static int createWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        String waypointName = StringArgumentType.getString(context, "name");
        // The dimension is stored as the full resource-location string, which contains a colon.
        // getDimensionByName therefore uses it as is when the waypoint is read back.
        saveWaypoint(player, waypointName, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                     player.m_9236_().m_46472_().m_135782_().toString());
        
        // The true flag is also passed on every success message below, while the usage hint in
        // beamSelf passes false.
        context.getSource().m_81354_(Component.m_237113_("Created waypoint '" + waypointName + "' at your current location"), true);
        return 1;
    }

    /**
     * Moves every permanent subordinate in the executor's current level to a stored waypoint,
     * which may lie in another dimension. It returns how many were moved.
     */
    private static int summonAllToWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        String waypointName = StringArgumentType.getString(context, "name");
        // The waypoint lookup comes before the subordinate scan, so a bad name fails without
        // walking the level's entities.
        WaypointData waypoint = getWaypoint(player, waypointName);
        if (waypoint == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Waypoint '" + waypointName + "' not found")).create();
        }
        
        // Only entities in the executor's own level are found, so subordinates left in other
        // dimensions are not summoned.
        List<Entity> subordinates = getPermanentSubordinates(player);
        if (subordinates.isEmpty()) {
            throw NO_SUBORDINATES.create();
        }
        
        // A null level means the stored dimension no longer resolves on this server, for example a
        // level that is not loaded under that key.
        ServerLevel targetLevel = getDimensionByName(player.m_20194_(), waypoint.dimension);
        if (targetLevel == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Invalid dimension for waypoint")).create();
        }
        
        int count = 0;
        // Each entity keeps its own m_146908_ and m_146909_ values as the facing arguments, so
        // only its position and level change.
        for (Entity subordinate : subordinates) {
            SkillHelper.moveAcrossDimensionTo(subordinate, waypoint.x, waypoint.y, waypoint.z, 
                subordinate.m_146908_(), subordinate.m_146909_(), targetLevel);
            count++;
        }
        
        context.getSource().m_81354_(Component.m_237113_("Summoned " + count + " subordinates to waypoint '" + waypointName + "'"), true);
        // The return value equals the list size. For example, three subordinates give the result 3
        // and the message "Summoned 3 subordinates…".
        return count;
    }

    /**
     * Sends one player, either the executor or a player they own, to a waypoint. Checks run in a
     * fixed order: the target must exist, must be owned, then the waypoint and its dimension must
     * resolve.
     */
    private static int summonToWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        String targetName = StringArgumentType.getString(context, "target");
        String waypointName = StringArgumentType.getString(context, "name");
        
        // The target is looked up by name among online players. An offline or misspelled name
        // gives null here.
        ServerPlayer target = getPlayerByName(targetName, player);
        if (target == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Target player not found")).create();
        }
        
        // This passes when the target is the executor, or when the target's EP capability names
        // the executor as permanent owner.
        if (!isOwnedByPlayer(target, player)) {
            throw new SimpleCommandExceptionType(Component.m_237113_("You can only summon yourself or entities you own")).create();
        }
        
        WaypointData waypoint = getWaypoint(player, waypointName);
        if (waypoint == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Waypoint '" + waypointName + "' not found")).create();
        }
        
        ServerLevel targetLevel = getDimensionByName(player.m_20194_(), waypoint.dimension);
        if (targetLevel == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Invalid dimension for waypoint")).create();
        }
        
        // The waypoint always comes from the executor's own skill data, even when another player
        // is being moved.
        SkillHelper.moveAcrossDimensionTo(target, waypoint.x, waypoint.y, waypoint.z, 
            target.m_146908_(), target.m_146909_(), targetLevel);
        
        context.getSource().m_81354_(Component.m_237113_("Summoned " + targetName + " to waypoint '" + waypointName + "'"), true);
        return 1;
    }

    /**
     * The bare "beam" literal only checks the skill and reports usage. Returning 0 marks the run
     * as doing nothing.
     */
    private static int beamSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        context.getSource().m_81354_(Component.m_237113_("Beam command requires coordinates or target"), false);
        return 0;
    }

    /**
     * Moves the executor to the target's position, not the target to the executor. The target must
     * still pass the ownership check.
     */
    private static int beamTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        String targetName = StringArgumentType.getString(context, "target");
        ServerPlayer target = getPlayerByName(targetName, player);
        if (target == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Target player not found")).create();
        }
        
        if (!isOwnedByPlayer(target, player)) {
            throw new SimpleCommandExceptionType(Component.m_237113_("You can only beam yourself or entities you own")).create();
        }
        
        // The move goes through m_6021_ and is given no level, so unlike the summon paths it does
        // not cross dimensions.
        player.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        context.getSource().m_81354_(Component.m_237113_("Beamed yourself to " + targetName + "'s location"), true);
        return 1;
    }

    /**
     * Moves the executor to the typed coordinates within the current level. There is no range
     * check, so any double the parser accepts is used.
     */
    private static int beamToCoordinates(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        double x = DoubleArgumentType.getDouble(context, "x");
        double y = DoubleArgumentType.getDouble(context, "y");
        double z = DoubleArgumentType.getDouble(context, "z");
        
        player.m_6021_(x, y, z);
        context.getSource().m_81354_(Component.m_237113_("Beamed to coordinates " + x + ", " + y + ", " + z), true);
        return 1;
    }

    /**
     * Records the executor's position as the single main base. Running it again overwrites the
     * earlier base.
     */
    private static int createMainBase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        // Like waypoints, the dimension is stored as the full namespaced string.
        saveMainBase(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                     player.m_9236_().m_46472_().m_135782_().toString());
        
        context.getSource().m_81354_(Component.m_237113_("Main base created at your current location"), true);
        return 1;
    }

    /**
     * Same flow as summonAllToWaypoint, but the stored main base is the destination instead of a
     * named waypoint.
     */
    private static int summonAllToMainBase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        // Null means no main base was ever saved on this skill instance. getMainBase only checks
        // for the X key.
        MainBaseData mainBase = getMainBase(player);
        if (mainBase == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("No main base set")).create();
        }
        
        List<Entity> subordinates = getPermanentSubordinates(player);
        if (subordinates.isEmpty()) {
            throw NO_SUBORDINATES.create();
        }
        
        ServerLevel mainBaseLevel = getDimensionByName(player.m_20194_(), mainBase.dimension);
        if (mainBaseLevel == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Invalid dimension for main base")).create();
        }
        
        // The count is tallied inside the loop, so it matches the number of moveAcrossDimensionTo
        // calls made.
        int count = 0;
        for (Entity subordinate : subordinates) {
            SkillHelper.moveAcrossDimensionTo(subordinate, mainBase.x, mainBase.y, mainBase.z,
                subordinate.m_146908_(), subordinate.m_146909_(), mainBaseLevel);
            count++;
        }
        
        context.getSource().m_81354_(Component.m_237113_("Summoned " + count + " subordinates to main base"), true);
        return count;
    }

    /**
     * The single-target version of the main-base summon. It uses the same ordered checks as
     * summonToWaypoint.
     */
    private static int summonToMainBase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        String targetName = StringArgumentType.getString(context, "target");
        ServerPlayer target = getPlayerByName(targetName, player);
        if (target == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Target player not found")).create();
        }
        
        if (!isOwnedByPlayer(target, player)) {
            throw new SimpleCommandExceptionType(Component.m_237113_("You can only summon yourself or entities you own")).create();
        }
        
        // The base is read from the executor's data, not from the target's.
        MainBaseData mainBase = getMainBase(player);
        if (mainBase == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("No main base set")).create();
        }
        
        ServerLevel mainBaseLevel = getDimensionByName(player.m_20194_(), mainBase.dimension);
        if (mainBaseLevel == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Invalid dimension for main base")).create();
        }
        
        // The target keeps its own facing values while its position and level change.
        SkillHelper.moveAcrossDimensionTo(target, mainBase.x, mainBase.y, mainBase.z,
            target.m_146908_(), target.m_146909_(), mainBaseLevel);
        
        context.getSource().m_81354_(Component.m_237113_("Summoned " + targetName + " to main base"), true);
        return 1;
    }

    /**
     * Scatters every permanent subordinate high above the executor. Each one gets its own random
     * horizontal offset.
     */
    private static int deployAll(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        List<Entity> subordinates = getPermanentSubordinates(player);
        if (subordinates.isEmpty()) {
            throw NO_SUBORDINATES.create();
        }
        
        int count = 0;
        for (Entity subordinate : subordinates) {
            // m_188503_(101) minus 50 is drawn twice for each entity. With a draw from 0 to 100
            // the offset runs from -50 to 50, so a draw of 73 gives +23 and a draw of 0 gives -50.
            int offsetX = player.m_217043_().m_188503_(101) - 50;
            int offsetZ = player.m_217043_().m_188503_(101) - 50;
            double deployX = player.m_20185_() + offsetX;
            // The height is always exactly 300 above the executor's current Y value, with no
            // randomness. For example, standing at Y 64 sends them to Y 364.
            double deployY = player.m_20186_() + 300.0;
            double deployZ = player.m_20189_() + offsetZ;
            
            // m_6021_ is given no level, so entities stay in the level they were found in, which
            // getPermanentSubordinates limits to the executor's own.
            subordinate.m_6021_(deployX, deployY, deployZ);
            count++;
        }
        
        context.getSource().m_81354_(Component.m_237113_("Deployed " + count + " subordinates 300 blocks above you"), true);
        return count;
    }

    /**
     * Single-player version of deployAll. The target, which may be the executor, is placed at a
     * random point within 50 blocks on each horizontal axis and 300 above the executor.
     */
    private static int deployTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        String targetName = StringArgumentType.getString(context, "target");
        ServerPlayer target = getPlayerByName(targetName, player);
        if (target == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Target player not found")).create();
        }
        
        if (!isOwnedByPlayer(target, player)) {
            throw new SimpleCommandExceptionType(Component.m_237113_("You can only deploy yourself or entities you own")).create();
        }
        
        // The offsets are computed from the executor's position and random source, not from the
        // target's.
        int offsetX = player.m_217043_().m_188503_(101) - 50;
        int offsetZ = player.m_217043_().m_188503_(101) - 50;
        double deployX = player.m_20185_() + offsetX;
        double deployY = player.m_20186_() + 300.0;
        double deployZ = player.m_20189_() + offsetZ;
        
        target.m_6021_(deployX, deployY, deployZ);
        context.getSource().m_81354_(Component.m_237113_("Deployed " + targetName + " 300 blocks above you"), true);
        return 1;
    }

    /**
     * Every handler calls this first, so no stored data is read or written for a player without
     * the skill.
     */
    private static void validateHellDiverAccess(ServerPlayer player) throws CommandSyntaxException {
        if (!hasHellDiverSkill(player)) {
            throw NOT_HELL_DIVER_HOLDER.create();
        }
    }

    /**
     * The check compares skill identity against the registered Hell Diver object, so a learned
     * instance of any other skill never matches.
     */
    private static boolean hasHellDiverSkill(Player player) {
        return EntitySkillCapability.load(player).getLearnedSkills().stream()
                .anyMatch(instance -> instance.getSkill() == SkillRegistration.HELL_DIVER.get());
    }

    /**
     * Decides whether the executor may act on an entity. The executor always passes. Other
     * entities pass only as living entities whose permanent owner is the executor.
     */
    private static boolean isOwnedByPlayer(Entity entity, ServerPlayer owner) {
        // This shortcut is needed because isPermanentSubordinate returns false for self.
        if (entity == owner) return true;
        if (entity instanceof LivingEntity livingEntity) {
            return isPermanentSubordinate(livingEntity, owner);
        }
        return false;
    }

    /**
     * Returns true when the subordinate's permanent owner UUID equals the owner's UUID. It first
     * asks the capability accessor, then scans the serialized tag.
     */
    private static boolean isPermanentSubordinate(LivingEntity subordinate, LivingEntity owner) {
        // Excluding self keeps the executor out of their own subordinate list during level scans.
        if (subordinate == owner) return false;
        
        UUID ownerUUID = owner.m_20148_();
        
        // The fast path. A null result or a different UUID falls through to the tag scan, not
        // straight to false.
        UUID permanentOwner = TensuraEPCapability.getPermanentOwner(subordinate);
        if (permanentOwner != null && permanentOwner.equals(ownerUUID)) {
            return true;
        }
        
        // Fall back to reading the owner entries from the serialized capability data
        try {
            // An absent capability, or an empty optional, means the entity cannot be anyone's
            // subordinate.
            LazyOptional<ITensuraEPCapability> epCap = subordinate.getCapability(TensuraEPCapability.CAPABILITY);
            if (!epCap.isPresent()) return false;
            
            ITensuraEPCapability capability = epCap.orElse(null);
            if (capability == null) return false;
            
            CompoundTag nbt = capability.serializeNBT();
            
            // Type id 9 is a list tag and id 10 is a compound tag. Each compound entry may carry a
            // UUID string, and any single match is enough.
            if (nbt.m_128425_("permanent Owner", 9)) {
                ListTag permanentOwnerList = nbt.m_128437_("permanent Owner", 10);
                for (Tag tag : permanentOwnerList) {
                    if (tag instanceof CompoundTag ownerTag) {
                        if (ownerTag.m_128425_("UUID", 8)) {
                            String uuidString = ownerTag.m_128461_("UUID");
                            try {
                                // Strings that are not valid UUIDs are skipped, so one malformed
                                // entry does not stop the scan of the rest.
                                UUID storedUUID = UUID.fromString(uuidString);
                                if (storedUUID.equals(ownerUUID)) {
                                    return true;
                                }
                            } catch (IllegalArgumentException ignored) {}
                        }
                    }
                }
            }
            
            // Type id 8 is a string tag. This single-value key is checked only when no list entry
            // matched, and a bad UUID string here yields false.
            if (nbt.m_128425_("permanentOwner", 8)) {
                String uuidString = nbt.m_128461_("permanentOwner");
                try {
                    UUID storedUUID = UUID.fromString(uuidString);
                    return storedUUID.equals(ownerUUID);
                } catch (IllegalArgumentException ignored) {}
            }
            
        } catch (Exception ignored) {}
        
        // Reached when nothing matched or when any exception was swallowed during the tag read.
        return false;
    }

    /**
     * Walks every entity the executor's level returns from m_8583_ and keeps the living ones owned
     * by the player. The list follows the level's iteration order.
     */
    private static List<Entity> getPermanentSubordinates(ServerPlayer player) {
        return StreamSupport.stream(player.m_9236_().m_8583_().spliterator(), false)
                .filter(entity -> entity instanceof LivingEntity)
                .filter(entity -> isPermanentSubordinate((LivingEntity) entity, player))
                .collect(Collectors.toList());
    }

    /**
     * An immutable snapshot of one stored waypoint. The dimension is kept as the raw stored string
     * and resolved later.
     */
    private static class WaypointData {
        final double x, y, z;
        final String dimension;
        
        WaypointData(double x, double y, double z, String dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
        }
    }

    /**
     * Same shape as WaypointData, but filled from the flat MainBase keys on the skill tag.
     */
    private static class MainBaseData {
        final double x, y, z;
        final String dimension;
        
        MainBaseData(double x, double y, double z, String dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
        }
    }

    /**
     * Writes into the tag of each learned Hell Diver instance. Waypoints live in a "Waypoints"
     * compound keyed by name, so a duplicate name replaces the earlier entry.
     */
    private static void saveWaypoint(ServerPlayer player, String name, double x, double y, double z, String dimension) {
        EntitySkillCapability.load(player).getLearnedSkills().forEach(instance -> {
            if (instance.getSkill() == SkillRegistration.HELL_DIVER.get()) {
                CompoundTag tag = instance.getOrCreateTag();
                CompoundTag waypointTag = new CompoundTag();
                waypointTag.m_128347_("X", x);
                waypointTag.m_128347_("Y", y);
                waypointTag.m_128347_("Z", z);
                waypointTag.m_128359_("Dimension", dimension);
                
                // The waypoint container is fetched and then written back under the same key, so a
                // container that was just created still ends up attached to the skill tag.
                CompoundTag waypoints = tag.m_128469_("Waypoints");
                waypoints.m_128365_(name, waypointTag);
                tag.m_128365_("Waypoints", waypoints);
            }
        });
    }

    /**
     * Returns null when no Hell Diver instance holds the name. If several instances match, the
     * last one visited wins.
     */
    private static WaypointData getWaypoint(ServerPlayer player, String name) {
        // A one-element array lets the forEach lambda set a result that the method returns
        // afterwards.
        final WaypointData[] result = {null};
        EntitySkillCapability.load(player).getLearnedSkills().forEach(instance -> {
            if (instance.getSkill() == SkillRegistration.HELL_DIVER.get()) {
                CompoundTag tag = instance.getOrCreateTag();
                if (tag.m_128441_("Waypoints")) {
                    CompoundTag waypoints = tag.m_128469_("Waypoints");
                    if (waypoints.m_128441_(name)) {
                        CompoundTag waypointTag = waypoints.m_128469_(name);
                        // Missing X, Y, Z or Dimension fields are read through the tag getters
                        // without a presence check. Only the name key is verified first.
                        result[0] = new WaypointData(
                            waypointTag.m_128459_("X"),
                            waypointTag.m_128459_("Y"),
                            waypointTag.m_128459_("Z"),
                            waypointTag.m_128461_("Dimension")
                        );
                    }
                }
            }
        });
        return result[0];
    }

    /**
     * The main base uses four flat keys on the skill tag instead of a nested compound, so only one
     * base can exist per skill instance.
     */
    private static void saveMainBase(ServerPlayer player, double x, double y, double z, String dimension) {
        EntitySkillCapability.load(player).getLearnedSkills().forEach(instance -> {
            if (instance.getSkill() == SkillRegistration.HELL_DIVER.get()) {
                CompoundTag tag = instance.getOrCreateTag();
                // Overwrites any previous base. No history is kept.
                tag.m_128347_("MainBaseX", x);
                tag.m_128347_("MainBaseY", y);
                tag.m_128347_("MainBaseZ", z);
                tag.m_128359_("MainBaseDimension", dimension);
            }
        });
    }

    /**
     * Uses the same one-element-array pattern as getWaypoint and returns null when no base is
     * stored.
     */
    private static MainBaseData getMainBase(ServerPlayer player) {
        final MainBaseData[] result = {null};
        EntitySkillCapability.load(player).getLearnedSkills().forEach(instance -> {
            if (instance.getSkill() == SkillRegistration.HELL_DIVER.get()) {
                CompoundTag tag = instance.getOrCreateTag();
                // Presence is judged by the X key alone. Y, Z and the dimension are assumed to
                // have been written with it by saveMainBase.
                if (tag.m_128441_("MainBaseX")) {
                    result[0] = new MainBaseData(
                        tag.m_128459_("MainBaseX"),
                        tag.m_128459_("MainBaseY"),
                        tag.m_128459_("MainBaseZ"),
                        tag.m_128461_("MainBaseDimension")
                    );
                }
            }
        });
        return result[0];
    }

    /**
     * Resolves a typed name to a player. It returns null when the name matches neither the
     * executor nor anyone in the server player list.
     */
    private static ServerPlayer getPlayerByName(String playerName, ServerPlayer executor) {
        // The executor is matched on their displayed name text before the server lookup.
        if (playerName.equals(executor.m_7755_().getString())) {
            return executor;
        }
        // The server is taken from ServerLifecycleHooks rather than from the command source.
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11255_(playerName);
    }

    /**
     * Turns a stored dimension string into a loaded level, or null. For example,
     * "minecraft:the_nether" is used as given, while a bare "abyss" becomes "tensuradoom:abyss".
     */
    private static ServerLevel getDimensionByName(MinecraftServer server, String dimensionName) {
        ResourceLocation dimensionLoc;
        // Stored strings come from a resource-location toString and so always contain a colon. The
        // bare-name branch only applies to strings written some other way.
        if (dimensionName.contains(":")) {
            dimensionLoc = new ResourceLocation(dimensionName);
        } else {
            dimensionLoc = new ResourceLocation("tensuradoom", dimensionName);
        }
        
        ResourceKey<Level> dimensionKey = 
            ResourceKey.m_135785_(Registry.f_122819_, dimensionLoc);
            
        // Null here means the server has no level under that key, which every caller turns into an
        // "Invalid dimension" error.
        return server.m_129880_(dimensionKey);
    }

    /**
     * Suggests the executor's own name first, unfiltered, and then the names of online players
     * that match the text typed so far.
     */
    private static SuggestionProvider<CommandSourceStack> suggestPlayers() {
        return (context, builder) -> {
            ServerPlayer player = context.getSource().m_81375_();
            
            // This throws a syntax error, and so gives no suggestions, when the source is not a
            // player.
            builder.suggest(player.m_7755_().getString());
            
            return SharedSuggestionProvider.m_82981_(
                ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream()
                    .map(p -> p.m_7755_().getString()), builder);
        };
    }

    /**
     * Offers the names of every waypoint stored on the executor's Hell Diver instances, read
     * straight from the Waypoints compound keys.
     */
    private static SuggestionProvider<CommandSourceStack> suggestWaypoints() {
        return (context, builder) -> {
            ServerPlayer player = context.getSource().m_81375_();
            
            EntitySkillCapability.load(player).getLearnedSkills().forEach(instance -> {
                if (instance.getSkill() == SkillRegistration.HELL_DIVER.get()) {
                    CompoundTag tag = instance.getOrCreateTag();
                    if (tag.m_128441_("Waypoints")) {
                        CompoundTag waypoints = tag.m_128469_("Waypoints");
                        // Names are suggested regardless of the partial input, and every waypoint
                        // appears.
                        waypoints.m_128431_().forEach(builder::suggest);
                    }
                }
            });
            return builder.buildFuture();
        };
    }

    /**
     * Offers the displayed name of each permanent subordinate in the executor's level, running a
     * full entity scan on every suggestion request.
     */
    private static SuggestionProvider<CommandSourceStack> suggestSubordinates() {
        return (context, builder) -> {
            ServerPlayer player = context.getSource().m_81375_();
            
            // This uses the same scan as the command itself, so a suggested name is only valid
            // while that entity stays in this level.
            List<Entity> subordinates = getPermanentSubordinates(player);
            for (Entity entity : subordinates) {
                builder.suggest(entity.m_7755_().getString());
            }
            
            return builder.buildFuture();
        };
    }

    /**
     * Moves one named permanent subordinate to the typed coordinates within its current level.
     */
    private static int beamSubordinateToCoordinates(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        validateHellDiverAccess(player);
        
        double x = DoubleArgumentType.getDouble(context, "x");
        double y = DoubleArgumentType.getDouble(context, "y");
        double z = DoubleArgumentType.getDouble(context, "z");
        
        String subordinateName = StringArgumentType.getString(context, "subordinate");
        
        // The search only covers the executor's current level, so a subordinate elsewhere reports
        // as not found.
        List<Entity> subordinates = getPermanentSubordinates(player);
        Entity found = null;
        // Matching uses exact displayed-name text. When two subordinates share a name, the first
        // in scan order is moved.
        for (Entity entity : subordinates) {
            if (entity.m_7755_().getString().equals(subordinateName)) {
                found = entity;
                break;
            }
        }
        
        // A null result covers both a wrong name and an entity that is not the executor's
        // permanent subordinate.
        if (found == null) {
            throw new SimpleCommandExceptionType(Component.m_237113_("Subordinate not found: " + subordinateName)).create();
        }
        
        // Uses m_6021_ with no level argument, so the subordinate is repositioned in the level
        // where it was found.
        found.m_6021_(x, y, z);
        context.getSource().m_81354_(Component.m_237113_("Beamed subordinate '" + subordinateName + "' to coordinates " + x + ", " + y + ", " + z), true);
        return 1;
    }
}
