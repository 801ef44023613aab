package com.renravia.tensuradoom.commands;

import com.renravia.tensuradoom.common.skills.unique.MobFarmSkill;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /tensuradoom simulatekill <entity>}: the executing player's Mob Farm kills one mob of that
 * type, and its drops go into the Mob Farm storage.
 */
public final class SimulateKillCommand {

    private SimulateKillCommand() {
    }

    /**
     * The argument is greedy and takes namespace:path, namespace_path, or a bare vanilla name.
     */
    public static void appendToTensuradoom(LiteralArgumentBuilder<CommandSourceStack> tensuradoom) {
        tensuradoom.then(Commands.literal("simulatekill")
                .then(Commands.argument("entity", StringArgumentType.greedyString())
                        .suggests(ENTITY_TYPE_SUGGESTIONS)
                        .executes(ctx -> simulateKill(ctx.getSource(), StringArgumentType.getString(ctx, "entity")))));
    }

    private static final SuggestionProvider<CommandSourceStack> ENTITY_TYPE_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                            .map(rl -> rl.getNamespace() + "_" + rl.getPath()), builder);

    private static int simulateKill(CommandSourceStack source, String entityArg) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ResourceLocation id = resolveEntityId(entityArg);
        if (id == null) {
            source.sendFailure(Component.literal("Unknown entity type: " + entityArg
                    + ". Use modid:entityname or modid_entityname (e.g. tensura:charybdis or tensura_charybdis)."));
            return 0;
        }
        boolean done;
        try {
            done = MobFarmSkill.runOperatorSimulatedKill(player, id.toString(), 1.0);
        } catch (ClassCastException e) {
            // The simulated kill spawns the type as a living entity.
            source.sendFailure(Component.literal("Not a living entity: " + id));
            return 0;
        }
        if (!done) {
            source.sendFailure(Component.literal("You do not have the Mob Farm skill."));
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Simulated killing a " + id + ". Drops went to your Mob Farm storage."), true);
        return 1;
    }

    /**
     * Tried in order: namespace:path, a registered id whose suggested namespace_path form matches,
     * namespace_path split at the first underscore, then minecraft:name. Null when no registered
     * type matches.
     */
    private static ResourceLocation resolveEntityId(String arg) {
        if (arg.contains(":")) {
            return registered(ResourceLocation.tryParse(arg));
        }
        for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if ((id.getNamespace() + "_" + id.getPath()).equals(arg)) return id;
        }
        int split = arg.indexOf('_');
        if (split > 0 && split < arg.length() - 1) {
            ResourceLocation id = registered(ResourceLocation.tryParse(arg.substring(0, split) + ":" + arg.substring(split + 1)));
            if (id != null) return id;
        }
        return registered(ResourceLocation.tryParse("minecraft:" + arg));
    }

    private static ResourceLocation registered(ResourceLocation id) {
        return id != null && BuiltInRegistries.ENTITY_TYPE.containsKey(id) ? id : null;
    }
}
