/*
 * Adds debug subcommands under an existing /tensuradoom literal. query prints a player's Conqueror
 * roll state and the configured chance. roll generates a roll once, for a player who has none.
 * Both find the target by case-insensitive name among online players. Each returns 1 on success,
 * or 0 after sending a failure message, which is the result count Brigadier reports.
 */
package com.renravia.tensuradoom.commands;

import com.renravia.tensuradoom.config.DoomConfig;
import com.renravia.tensuradoom.haki.DoomHaki;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Builder for {@code /tensuradoom haki} debug commands.
 */
public final class HakiCommand {
    private HakiCommand() {}

    /**
     * Adds to the given builder rather than registering a root, so the caller must register that
     * builder with the dispatcher afterwards. Each branch takes a single word, which fits player
     * names because they contain no spaces.
     */
    public static void appendToTensuradoom(LiteralArgumentBuilder<CommandSourceStack> tensuradoom) {
        tensuradoom.then(Commands.literal("haki")
                .then(Commands.literal("query")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(PLAYER_SUGGESTIONS)
                                .executes(ctx -> query(ctx.getSource(), StringArgumentType.getString(ctx, "player")))))
                .then(Commands.literal("roll")
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests(PLAYER_SUGGESTIONS)
                                .executes(ctx -> roll(ctx.getSource(), StringArgumentType.getString(ctx, "player"))))));
    }

    /**
     * A static field set when the class initializes, so it exists before appendToTensuradoom can
     * use it. It offers the names of players online while the command is typed.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (context, builder) ->
            SharedSuggestionProvider.suggest(
                    context.getSource().getServer().getPlayerList().getPlayers().stream()
                            .map(p -> p.getName().getString()),
                    builder);

    private static int query(CommandSourceStack source, String playerName) {
        ServerPlayer target = getPlayerByName(source.getServer(), playerName);
        if (target == null) {
            source.sendFailure(Component.literal("Player not found: " + playerName));
            return 0;
        }

        int roll = DoomHaki.getConquerorRoll(target);
        boolean conqueror = DoomHaki.hasConquerorHaki(target);
        boolean rolled = DoomHaki.hasRolled(target);
        // false keeps the reply from being broadcast to other operators.
        source.sendSuccess(
                () -> Component.literal(
                        "[Haki] " + playerName + " roll=" + roll + " rolled=" + rolled + " conqueror=" + conqueror
                                + " (hao_chance=" + DoomConfig.haoChance() + ")"),
                false);
        return 1;
    }

    private static int roll(CommandSourceStack source, String playerName) {
        ServerPlayer target = getPlayerByName(source.getServer(), playerName);
        if (target == null) {
            source.sendFailure(Component.literal("Player not found: " + playerName));
            return 0;
        }
        // A second roll is refused, so this command cannot overwrite a player's existing result.
        if (DoomHaki.hasRolled(target)) {
            source.sendFailure(Component.literal("Player already has a Conqueror roll (clear NBT/data to reset)."));
            return 0;
        }
        // The stored value is read back only after generateConquerorRoll reports success. A false
        // return falls through to the generic failure.
        if (DoomHaki.generateConquerorRoll(target, DoomConfig.haoChance())) {
            int roll = DoomHaki.getConquerorRoll(target);
            source.sendSuccess(() -> Component.literal("[Haki] Rolled " + roll + " for " + playerName + " (1 = Conqueror's Haki)."), false);
            return 1;
        }
        source.sendFailure(Component.literal("Could not roll (invalid config or state)."));
        return 0;
    }

    /**
     * Linear scan of online players in which the first case-insensitive match wins, e.g. "abc"
     * finds a player named ABC. null means no online player has that name.
     */
    private static ServerPlayer getPlayerByName(MinecraftServer server, String name) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.getName().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }
}
