/*
 * Registers a Brigadier command tree under "helldiver" and runs its subcommands, which move the
 * executor, named online players and the executor's permanent subordinates between saved
 * positions, raw coordinates and points above the executor. Each handler first resolves the
 * executing player and checks that they have learned the Hell Diver skill. Named waypoints and a
 * single main base are kept as NBT inside that skill instance's tag, so they persist with the
 * skill itself. Saved dimension strings are resolved back to a loaded ServerLevel before any
 * cross-dimension move through DoomTeleport. Suggestion providers read the same tag and entity
 * lookups that the handlers use.
 */
package com.renravia.tensuradoom.commands;

import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.util.DoomTeleport;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.phys.AABB;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Command system for the Hell Diver skill.
 * Provides waypoint teleportation, main base management, and deployment capabilities.
 */
public class HellDiverCommand {
    /**
     * Shared logger for the registration start, success and failure messages.
     */
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Reused error for every handler whose executor fails the skill check in
     * validateHellDiverAccess.
     */
    private static final SimpleCommandExceptionType NOT_HELL_DIVER_HOLDER = new SimpleCommandExceptionType(
            Component.literal("You must have the Hell Diver skill to use this command")
    );
    /**
     * Reused error for the bulk commands (summon all, deploy all) when the subordinate search
     * returns an empty list.
     */
    private static final SimpleCommandExceptionType NO_SUBORDINATES = new SimpleCommandExceptionType(
            Component.literal("You have no permanent subordinates to teleport")
    );

    /**
     * Registers all Hell Diver commands with the command dispatcher.
     *
     * @param dispatcher Command dispatcher to register commands with
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each command is wired here once; the literal and argument names below must match the
        // names the handlers read back through getString and getDouble.
        LOGGER.info("Registering Hell Diver commands...");
        // Any failure while building or registering the tree is logged and then rethrown, so
        // registration errors still reach the caller.
        try {
            // Under "beam", the optional target argument and the x/y/z chain sit side by side, and
            // Brigadier picks the branch that parses the input; the trailing subordinate word is
            // optional, so beam with coordinates alone moves the executor.
            dispatcher.register(
                    Commands.literal("helldiver")
                            // Waypoint commands
                            .then(Commands.literal("waypoint")
                                    .then(Commands.literal("create")
                                            .then(Commands.argument("name", StringArgumentType.word())
                                                    .executes(HellDiverCommand::createWaypoint)))
                                    .then(Commands.literal("summon")
                                            .then(Commands.literal("all")
                                                    .then(Commands.argument("name", StringArgumentType.word())
                                                            .suggests(suggestWaypoints())
                                                            .executes(HellDiverCommand::summonAllToWaypoint)))
                                            .then(Commands.argument("target", StringArgumentType.word())
                                                    .suggests(suggestPlayers())
                                                    .then(Commands.argument("name", StringArgumentType.word())
                                                            .suggests(suggestWaypoints())
                                                            .executes(HellDiverCommand::summonToWaypoint)))))
                            
                            // Beam commands (teleport)
                            .then(Commands.literal("beam")
                                    .executes(HellDiverCommand::beamSelf)
                                    .then(Commands.argument("target", StringArgumentType.word())
                                            .suggests(suggestPlayers())
                                            .executes(HellDiverCommand::beamTarget))
                                    .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                                            .then(Commands.argument("y", DoubleArgumentType.doubleArg())
                                                    .then(Commands.argument("z", DoubleArgumentType.doubleArg())
                                                            .executes(HellDiverCommand::beamToCoordinates)
                                                            .then(Commands.argument("subordinate", StringArgumentType.word())
                                                                    .suggests(suggestSubordinates())
                                                                    .executes(HellDiverCommand::beamSubordinateToCoordinates))))))
                            
                            // Main base commands
                            .then(Commands.literal("mainbase")
                                    .then(Commands.literal("create")
                                            .executes(HellDiverCommand::createMainBase))
                                    .then(Commands.literal("summon")
                                            .then(Commands.literal("all")
                                                    .executes(HellDiverCommand::summonAllToMainBase))
                                            .then(Commands.argument("target", StringArgumentType.word())
                                                    .suggests(suggestPlayers())
                                                    .executes(HellDiverCommand::summonToMainBase))))
                            
                            // Deployment commands
                            .then(Commands.literal("deploy")
                                    .executes(HellDiverCommand::deployAll)
                                    .then(Commands.argument("target", StringArgumentType.word())
                                            .suggests(suggestPlayers())
                                            .executes(HellDiverCommand::deployTarget)))
            );
            LOGGER.info("Hell Diver commands registered successfully");
        } catch (Exception e) {
            LOGGER.error("Failed to register Hell Diver commands", e);
            // Rethrowing keeps the original exception and stack trace after logging.
            throw e;
        }
    }

    /**
     * Creates a waypoint at the player's current location.
     */
    private static int createWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getPlayerOrException throws a command error if the source is not a player, for example
        // the console, so none of the handlers run without a player.
        ServerPlayer player = context.getSource().getPlayerOrException();
        // The skill check comes before any argument handling, so a player without the skill never
        // touches waypoint data.
        validateHellDiverAccess(player);

        // StringArgumentType.word() limits the name to one unquoted word, which also becomes the
        // key in the Waypoints compound.
        String waypointName = StringArgumentType.getString(context, "name");
        // The dimension is stored as the full "namespace:path" text of the current level's key,
        // which getDimensionByName later parses back. Saving an existing name replaces the earlier
        // waypoint.
        saveWaypoint(player, waypointName, player.getX(), player.getY(), player.getZ(), 
                player.level().dimension().location().toString());
        
        // Passing true asks the server to also relay this feedback to operators and the log; the
        // waypoint name is echoed as typed.
        context.getSource().sendSuccess(() -> Component.literal("Created waypoint '" + waypointName + "' at your current location"), true);
        return 1;
    }

    /**
     * Summons all permanent subordinates to a specified waypoint.
     */
    private static int summonAllToWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        String waypointName = StringArgumentType.getString(context, "name");
        // Returns null when no Hell Diver instance has a Waypoints entry under this exact,
        // case-sensitive name.
        WaypointData waypoint = getWaypoint(player, waypointName);
        
        if (waypoint == null) {
            throw new SimpleCommandExceptionType(Component.literal("Waypoint '" + waypointName + "' not found")).create();
        }

        // Only permanent subordinates loaded in the executor's current level are found, so ones in
        // other dimensions are not moved.
        List<Entity> subordinates = getPermanentSubordinates(player);
        if (subordinates.isEmpty()) {
            throw NO_SUBORDINATES.create();
        }

        // The dimension is resolved after the subordinate check, so an empty list reports no
        // subordinates even if the waypoint's dimension is gone.
        ServerLevel targetLevel = getDimensionByName(player.getServer(), waypoint.dimension);
        if (targetLevel == null) {
            throw new SimpleCommandExceptionType(Component.literal("Invalid dimension for waypoint")).create();
        }

        // Every listed subordinate increments the count, so the result equals the list size; for
        // three subordinates the command returns 3.
        int count = 0;
        for (Entity subordinate : subordinates) {
            // Each entity keeps its own yaw and pitch; only its position and level change.
            DoomTeleport.moveAcrossDimensionTo(subordinate, waypoint.x, waypoint.y, waypoint.z, 
                    subordinate.getYRot(), subordinate.getXRot(), targetLevel);
            count++;
        }

        // The lambda passed to sendSuccess can only capture effectively final locals, hence the
        // copy of count.
        final int summoned = count;
        context.getSource().sendSuccess(() -> Component.literal("Summoned " + summoned + " subordinates to waypoint '" + waypointName + "'"), true);
        // The returned count becomes the command's result value, for example for command blocks.
        return count;
    }

    /**
     * Summons a specific target to a specified waypoint.
     */
    private static int summonToWaypoint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        String targetName = StringArgumentType.getString(context, "target");
        String waypointName = StringArgumentType.getString(context, "name");

        // Looks up online players only; the executor's own name short-circuits to the executor
        // without a player-list lookup.
        ServerPlayer target = getPlayerByName(targetName, player);
        if (target == null) {
            throw new SimpleCommandExceptionType(Component.literal("Target player not found")).create();
        }

        // Passes for the executor, or for a player whose permanent owner is the executor; any
        // other player is refused here.
        if (!isOwnedByPlayer(target, player)) {
            throw new SimpleCommandExceptionType(Component.literal("You can only summon yourself or entities you own")).create();
        }

        // Ownership is checked before the waypoint is read, so an unowned target fails with the
        // ownership message even when the waypoint name is also wrong.
        WaypointData waypoint = getWaypoint(player, waypointName);
        if (waypoint == null) {
            throw new SimpleCommandExceptionType(Component.literal("Waypoint '" + waypointName + "' not found")).create();
        }

        ServerLevel targetLevel = getDimensionByName(player.getServer(), waypoint.dimension);
        if (targetLevel == null) {
            throw new SimpleCommandExceptionType(Component.literal("Invalid dimension for waypoint")).create();
        }

        // The target goes to the waypoint's stored level, which can differ from both the
        // executor's and the target's current level.
        DoomTeleport.moveAcrossDimensionTo(target, waypoint.x, waypoint.y, waypoint.z, 
                target.getYRot(), target.getXRot(), targetLevel);
        context.getSource().sendSuccess(() -> Component.literal("Summoned " + targetName + " to waypoint '" + waypointName + "'"), true);
        return 1;
    }

    /**
     * Tells the player that beaming needs coordinates or a target.
     */
    private static int beamSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The player and skill checks still run, so a player without the skill gets the skill
        // error rather than this hint.
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        // false keeps this hint out of operator broadcasts, and the 0 result marks the command as
        // having done nothing.
        context.getSource().sendSuccess(() -> Component.literal("Beam command requires coordinates or target"), false);
        return 0;
    }

    /**
     * Teleports the player to a target player's location.
     */
    private static int beamTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        String targetName = StringArgumentType.getString(context, "target");
        // Naming yourself resolves to the executor, so the ownership check passes and the move
        // lands on your own position.
        ServerPlayer target = getPlayerByName(targetName, player);

        if (target == null) {
            throw new SimpleCommandExceptionType(Component.literal("Target player not found")).create();
        }

        // Only the executor or players they permanently own can be used as a beam destination.
        if (!isOwnedByPlayer(target, player)) {
            throw new SimpleCommandExceptionType(Component.literal("You can only beam yourself or entities you own")).create();
        }

        // The target's level goes with the coordinates, so the executor follows a target in
        // another dimension.
        DoomTeleport.moveAcrossDimensionTo(player, target.getX(), target.getY(), target.getZ(),
                player.getYRot(), player.getXRot(), target.serverLevel());
        context.getSource().sendSuccess(() -> Component.literal("Beamed yourself to " + targetName + "'s location"), true);
        return 1;
    }

    /**
     * Teleports the player to specified world coordinates.
     */
    private static int beamToCoordinates(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The executor always moves here; the coordinate branch without a subordinate name has no
        // target.
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        double x = DoubleArgumentType.getDouble(context, "x");
        double y = DoubleArgumentType.getDouble(context, "y");
        double z = DoubleArgumentType.getDouble(context, "z");

        // teleportTo keeps the player in their current level; no dimension argument is taken, so
        // the coordinates are read in the executor's present dimension.
        player.teleportTo(x, y, z);
        // Coordinates are echoed as parsed doubles, so "10 64 -5" is reported as "10.0, 64.0,
        // -5.0".
        context.getSource().sendSuccess(() -> Component.literal("Beamed to coordinates " + x + ", " + y + ", " + z), true);
        return 1;
    }

    /**
     * Creates or updates the main base at the player's current location.
     */
    private static int createMainBase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        // There is one main base per skill instance; calling again overwrites the four MainBase
        // keys with the current position.
        saveMainBase(player, player.getX(), player.getY(), player.getZ(), 
                player.level().dimension().location().toString());
        
        context.getSource().sendSuccess(() -> Component.literal("Main base created at your current location"), true);
        return 1;
    }

    /**
     * Summons all permanent subordinates to the main base.
     */
    private static int summonAllToMainBase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        // Returns null until createMainBase has written the MainBaseX key.
        MainBaseData mainBase = getMainBase(player);
        if (mainBase == null) {
            throw new SimpleCommandExceptionType(Component.literal("No main base set")).create();
        }

        // As with waypoints, only subordinates loaded in the executor's current level are
        // gathered, not those in the base's dimension.
        List<Entity> subordinates = getPermanentSubordinates(player);
        if (subordinates.isEmpty()) {
            throw NO_SUBORDINATES.create();
        }

        // A base saved in a dimension that is no longer loaded or registered yields null here and
        // stops the command.
        ServerLevel mainBaseLevel = getDimensionByName(player.getServer(), mainBase.dimension);
        if (mainBaseLevel == null) {
            throw new SimpleCommandExceptionType(Component.literal("Invalid dimension for main base")).create();
        }

        // One move per subordinate, so the returned count equals the list size.
        int count = 0;
        for (Entity subordinate : subordinates) {
            // All subordinates land on the exact same stored point, each keeping its own facing.
            DoomTeleport.moveAcrossDimensionTo(subordinate, mainBase.x, mainBase.y, mainBase.z, 
                    subordinate.getYRot(), subordinate.getXRot(), mainBaseLevel);
            count++;
        }

        final int summoned = count;
        context.getSource().sendSuccess(() -> Component.literal("Summoned " + summoned + " subordinates to main base"), true);
        return count;
    }

    /**
     * Summons a specific target to the main base.
     */
    private static int summonToMainBase(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        String targetName = StringArgumentType.getString(context, "target");
        // Resolves online players by exact name, with the executor checked first.
        ServerPlayer target = getPlayerByName(targetName, player);

        if (target == null) {
            throw new SimpleCommandExceptionType(Component.literal("Target player not found")).create();
        }

        // Players with a different or no permanent owner are refused before the main base is read.
        if (!isOwnedByPlayer(target, player)) {
            throw new SimpleCommandExceptionType(Component.literal("You can only summon yourself or entities you own")).create();
        }

        // The base belongs to the executor, not the target, so the target is sent to the
        // executor's base.
        MainBaseData mainBase = getMainBase(player);
        if (mainBase == null) {
            throw new SimpleCommandExceptionType(Component.literal("No main base set")).create();
        }

        ServerLevel mainBaseLevel = getDimensionByName(player.getServer(), mainBase.dimension);
        if (mainBaseLevel == null) {
            throw new SimpleCommandExceptionType(Component.literal("Invalid dimension for main base")).create();
        }

        // The target may switch dimension here if the base lies in a different level from where
        // the target stands.
        DoomTeleport.moveAcrossDimensionTo(target, mainBase.x, mainBase.y, mainBase.z, 
                target.getYRot(), target.getXRot(), mainBaseLevel);
        context.getSource().sendSuccess(() -> Component.literal("Summoned " + targetName + " to main base"), true);
        return 1;
    }

    /**
     * Deploys all subordinates 300 blocks above player position.
     */
    private static int deployAll(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        // Subordinates come from the executor's current level, which is also where they are
        // placed, so the same-level teleportTo below suffices.
        List<Entity> subordinates = getPermanentSubordinates(player);
        if (subordinates.isEmpty()) {
            throw NO_SUBORDINATES.create();
        }

        int count = 0;
        for (Entity subordinate : subordinates) {
            // Random offset of up to 50 blocks on each horizontal axis
            int offsetX = player.getRandom().nextInt(101) - 50;
            // nextInt(101) yields 0 to 100, so subtracting 50 gives -50 to 50 inclusive; a roll of
            // 73 gives an offset of 23. Each subordinate rolls its own pair.
            int offsetZ = player.getRandom().nextInt(101) - 50;
            
            // With the executor at x = 100 and offset 23, deployX is 123.0; fractional player
            // coordinates carry through unchanged.
            double deployX = player.getX() + offsetX;
            // The drop height is always exactly 300 above the executor, so an executor at y = 64
            // sends everyone to y = 364 regardless of build limits.
            double deployY = player.getY() + 300.0;
            double deployZ = player.getZ() + offsetZ;
            
            // Entities stay in their own level and keep their facing; only position changes.
            subordinate.teleportTo(deployX, deployY, deployZ);
            count++;
        }

        final int deployed = count;
        // The message states 300 blocks above; the horizontal scatter is not mentioned.
        context.getSource().sendSuccess(() -> Component.literal("Deployed " + deployed + " subordinates 300 blocks above you"), true);
        return count;
    }

    /**
     * Deploys a specific target 300 blocks above player position.
     */
    private static int deployTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        String targetName = StringArgumentType.getString(context, "target");
        // A target that equals the executor resolves to the executor itself, which deploys the
        // executor above their own position.
        ServerPlayer target = getPlayerByName(targetName, player);

        if (target == null) {
            throw new SimpleCommandExceptionType(Component.literal("Target player not found")).create();
        }

        if (!isOwnedByPlayer(target, player)) {
            // Refusal happens before any random rolls, so a failed command uses no random values.
            throw new SimpleCommandExceptionType(Component.literal("You can only deploy yourself or entities you own")).create();
        }

        // Random offset of up to 50 blocks on each horizontal axis
        int offsetX = player.getRandom().nextInt(101) - 50;
        // Same -50 to 50 inclusive horizontal scatter as deployAll, but a single roll for the one
        // target.
        int offsetZ = player.getRandom().nextInt(101) - 50;
        
        double deployX = player.getX() + offsetX;
        double deployY = player.getY() + 300.0;
        // Offsets are relative to the executor, not to the target's current position.
        double deployZ = player.getZ() + offsetZ;
        
        // The executor's level goes with the coordinates, so a target in another dimension is
        // brought above the executor too.
        DoomTeleport.moveAcrossDimensionTo(target, deployX, deployY, deployZ,
                target.getYRot(), target.getXRot(), player.serverLevel());
        context.getSource().sendSuccess(() -> Component.literal("Deployed " + targetName + " 300 blocks above you"), true);
        return 1;
    }

    // ==================== Helper Methods ====================

    private static void validateHellDiverAccess(ServerPlayer player) throws CommandSyntaxException {
        // A thrown CommandSyntaxException aborts the handler and shows the message to the
        // executor.
        if (!hasHellDiverSkill(player)) {
            throw NOT_HELL_DIVER_HOLDER.create();
        }
    }

    /**
     * True if any learned skill instance is the registered Hell Diver skill; the registry holder
     * is resolved on every call.
     */
    private static boolean hasHellDiverSkill(Player player) {
        return SkillAPI.getSkillsFrom(player).getLearnedSkills().stream()
                .anyMatch(instance -> instance.getSkill().equals(SkillRegistration.HELL_DIVER.get()));
    }

    /**
     * Accepts either the owner itself or a living entity whose permanent owner is this player;
     * non-living entities are never counted as owned.
     */
    private static boolean isOwnedByPlayer(Entity entity, ServerPlayer owner) {
        // Identity comparison; this early return is needed because isPermanentSubordinate reports
        // false for an entity compared with itself.
        if (entity == owner) {
            return true;
        }

        // Only living entities carry the Tensura existence data read below.
        if (entity instanceof LivingEntity livingEntity) {
            return isPermanentSubordinate(livingEntity, owner);
        }

        return false;
    }

    /**
     * Decides subordinate status solely from the stored permanent owner UUID, so temporary or
     * other forms of control are not counted.
     */
    private static boolean isPermanentSubordinate(LivingEntity subordinate, LivingEntity owner) {
        // Excluding self stops an entity, including a player whose stored permanent owner is
        // themselves, from being listed as its own subordinate.
        if (subordinate == owner) {
            return false;
        }

        UUID ownerUUID = owner.getUUID();
        UUID permanentOwner = TensuraStorages.getExistenceFrom(subordinate).getPermanentOwner();
        // A missing owner reads as null and counts as not owned.
        return permanentOwner != null && permanentOwner.equals(ownerUUID);
    }

    /**
     * Lists permanent subordinates of this player among living entities in the player's current
     * level.
     */
    private static List<Entity> getPermanentSubordinates(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Spans ±30,000,000 on x and z and the level's full build height, so it covers the whole
        // horizontal extent of that level; entities outside the build-height range fall outside
        // the box.
        AABB bounds = new AABB(-30_000_000, level.getMinBuildHeight(), -30_000_000,
                30_000_000, level.getMaxBuildHeight(), 30_000_000);

        // The always-true predicate takes every living entity, and the ownership filter then runs
        // per entity, so the cost grows with the number of living entities in the level.
        return level.getEntitiesOfClass(LivingEntity.class, bounds, e -> true).stream()
                .filter(le -> isPermanentSubordinate(le, player))
                .map(e -> (Entity) e)
                .collect(Collectors.toList());
    }

    /**
     * Matches names exactly and case-sensitively against the executor first, then asks the
     * server's player list, which returns null for unknown or offline names.
     */
    private static ServerPlayer getPlayerByName(String playerName, ServerPlayer executor) {
        if (playerName.equals(executor.getName().getString())) {
            return executor;
        }

        // Only online players are found, so every player-target command fails for offline names.
        return executor.getServer().getPlayerList().getPlayerByName(playerName);
    }

    /**
     * Turns a stored or typed dimension name into a loaded ServerLevel, or null when the server
     * has no level under that key.
     */
    private static ServerLevel getDimensionByName(MinecraftServer server, String dimensionName) {
        ResourceLocation dimensionLoc;
        // Names with a colon are parsed as full ids, such as "minecraft:the_nether"; names saved
        // by this class always take this branch.
        if (dimensionName.contains(":")) {
            dimensionLoc = ResourceLocation.parse(dimensionName);
        } else {
            // A bare name like "abyss" becomes "tensuradoom:abyss", so unqualified names default
            // to this mod's namespace.
            dimensionLoc = ResourceLocation.fromNamespaceAndPath("tensuradoom", dimensionName);
        }

        ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, dimensionLoc);
        return server.getLevel(dimensionKey);
    }

    // ==================== Skill Storage Methods ====================

    private static class WaypointData {
        /**
         * Absolute block coordinates, stored and returned as doubles without rounding.
         */
        final double x, y, z;
        /**
         * Full "namespace:path" text as written by createWaypoint, resolved later by
         * getDimensionByName.
         */
        final String dimension;

        WaypointData(double x, double y, double z, String dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
        }
    }

    /**
     * Immutable snapshot of the single main base stored directly on the skill tag.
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
     * Writes into the first learned Hell Diver instance only; the break stops any further
     * instances from also receiving the waypoint.
     */
    private static void saveWaypoint(ServerPlayer player, String name, double x, double y, double z, String dimension) {
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            if (!instance.getSkill().equals(SkillRegistration.HELL_DIVER.get())) {
                continue;
            }

            // getOrCreateTag guarantees a compound to write into even on the first save.
            CompoundTag tag = instance.getOrCreateTag();
            CompoundTag waypointTag = new CompoundTag();
            waypointTag.putDouble("X", x);
            waypointTag.putDouble("Y", y);
            waypointTag.putDouble("Z", z);
            waypointTag.putString("Dimension", dimension);

            // getCompound returns a fresh empty compound when the key is absent, which is why it
            // is explicitly put back under Waypoints afterwards.
            CompoundTag waypoints = tag.getCompound("Waypoints");
            // Reusing a name replaces the previous compound under that key, so names stay unique
            // per skill instance.
            waypoints.put(name, waypointTag);
            tag.put("Waypoints", waypoints);
            // Flags the skill instance as changed so the new tag data is picked up by the skill
            // storage.
            instance.markDirty();
            break;
        }
    }

    /**
     * Unlike saveWaypoint, this keeps searching later Hell Diver instances when one lacks the
     * name, and returns the first match.
     */
    private static WaypointData getWaypoint(ServerPlayer player, String name) {
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            if (!instance.getSkill().equals(SkillRegistration.HELL_DIVER.get())) {
                continue;
            }

            // getOrCreateTag means a lookup can create an empty tag on an instance that never had
            // one.
            CompoundTag tag = instance.getOrCreateTag();
            if (!tag.contains("Waypoints")) {
                continue;
            }

            CompoundTag waypoints = tag.getCompound("Waypoints");
            // Keys are case-sensitive, so "Home" and "home" are separate waypoints.
            if (!waypoints.contains(name)) {
                continue;
            }

            CompoundTag waypointTag = waypoints.getCompound(name);
            return new WaypointData(
                    waypointTag.getDouble("X"),
                    waypointTag.getDouble("Y"),
                    waypointTag.getDouble("Z"),
                    waypointTag.getString("Dimension")
            );
        }
        // null signals no match; callers turn this into a "not found" error.
        return null;
    }

    /**
     * Overwrites the four MainBase keys on the first Hell Diver instance, so there is at most one
     * base per instance.
     */
    private static void saveMainBase(ServerPlayer player, double x, double y, double z, String dimension) {
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            if (!instance.getSkill().equals(SkillRegistration.HELL_DIVER.get())) {
                continue;
            }

            CompoundTag tag = instance.getOrCreateTag();
            // Base keys sit at the top level of the skill tag, beside the Waypoints compound, not
            // inside it.
            tag.putDouble("MainBaseX", x);
            tag.putDouble("MainBaseY", y);
            tag.putDouble("MainBaseZ", z);
            tag.putString("MainBaseDimension", dimension);
            instance.markDirty();
            break;
        }
    }

    private static MainBaseData getMainBase(ServerPlayer player) {
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            if (!instance.getSkill().equals(SkillRegistration.HELL_DIVER.get())) {
                continue;
            }

            CompoundTag tag = instance.getOrCreateTag();
            // Presence of MainBaseX alone marks a base as set; the other three keys are written
            // alongside it by saveMainBase.
            if (!tag.contains("MainBaseX")) {
                continue;
            }

            return new MainBaseData(
                    tag.getDouble("MainBaseX"),
                    tag.getDouble("MainBaseY"),
                    tag.getDouble("MainBaseZ"),
                    tag.getString("MainBaseDimension")
            );
        }
        // null here becomes the "No main base set" error in both main-base summon commands.
        return null;
    }

    // ==================== Suggestion Providers ====================

    private static SuggestionProvider<CommandSourceStack> suggestPlayers() {
        // The executor's name is added directly to the builder, while online player names go
        // through SharedSuggestionProvider, which keeps only those matching the typed prefix.
        return (context, builder) -> {
            ServerPlayer player = context.getSource().getPlayerOrException();
            builder.suggest(player.getName().getString());

            MinecraftServer server = context.getSource().getServer();
            return SharedSuggestionProvider.suggest(
                    server.getPlayerList().getPlayers().stream()
                            .map(p -> p.getName().getString()),
                    builder);
        };
    }

    /**
     * Offers the waypoint keys stored on the executor's Hell Diver skill.
     */
    private static SuggestionProvider<CommandSourceStack> suggestWaypoints() {
        return (context, builder) -> {
            // Suggestions also require a player source; the skill itself is not checked here, so a
            // player without it simply gets no entries.
            ServerPlayer player = context.getSource().getPlayerOrException();
            
            for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
                if (!instance.getSkill().equals(SkillRegistration.HELL_DIVER.get())) {
                    continue;
                }
                
                CompoundTag tag = instance.getOrCreateTag();
                if (tag.contains("Waypoints")) {
                    CompoundTag waypoints = tag.getCompound("Waypoints");
                    // Every stored key is added unfiltered, so already-typed text does not narrow
                    // the list here.
                    waypoints.getAllKeys().forEach(builder::suggest);
                }
                // Only the first Hell Diver instance is read, whereas getWaypoint can also find
                // names on later instances.
                break;
            }
            
            return builder.buildFuture();
        };
    }

    /**
     * Runs the same level-wide search as the commands each time suggestions are requested, so its
     * cost follows the number of living entities in the executor's level.
     */
    private static SuggestionProvider<CommandSourceStack> suggestSubordinates() {
        return (context, builder) -> {
            ServerPlayer player = context.getSource().getPlayerOrException();
            List<Entity> subordinates = getPermanentSubordinates(player);
            
            for (Entity entity : subordinates) {
                // Display names are suggested, and these must match exactly for
                // beamSubordinateToCoordinates to find the entity.
                builder.suggest(entity.getName().getString());
            }
            
            return builder.buildFuture();
        };
    }

    /**
     * Teleports a specific subordinate to specified coordinates.
     */
    private static int beamSubordinateToCoordinates(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The source and skill check come first, like every other handler.
        ServerPlayer player = context.getSource().getPlayerOrException();
        validateHellDiverAccess(player);

        double x = DoubleArgumentType.getDouble(context, "x");
        double y = DoubleArgumentType.getDouble(context, "y");
        double z = DoubleArgumentType.getDouble(context, "z");
        // The subordinate name is one unquoted word, so display names containing spaces cannot be
        // typed here.
        String subordinateName = StringArgumentType.getString(context, "subordinate");

        // Find the subordinate by name
        List<Entity> subordinates = getPermanentSubordinates(player);
        Entity found = null;
        for (Entity entity : subordinates) {
            // Exact, case-sensitive display-name match; when several subordinates share a name,
            // the first in list order wins.
            if (entity.getName().getString().equals(subordinateName)) {
                found = entity;
                break;
            }
        }

        if (found == null) {
            throw new SimpleCommandExceptionType(Component.literal("Subordinate not found: " + subordinateName)).create();
        }

        // teleportTo keeps the subordinate in its current level, so the coordinates are read in
        // that dimension.
        found.teleportTo(x, y, z);
        // The message echoes the typed name and the parsed doubles, for example "10.0, 64.0,
        // -5.0".
        context.getSource().sendSuccess(() -> Component.literal("Beamed subordinate '" + subordinateName + "' to coordinates " + x + ", " + y + ", " + z), true);
        return 1;
    }
}
