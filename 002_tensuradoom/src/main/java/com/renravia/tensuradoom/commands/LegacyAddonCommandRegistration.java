/*
 * Builds the server command tree. The skillhelp and helldiver roots are registered by their own
 * classes. The tensuradoom root is assembled here at permission level 4 with the mobfarm,
 * simulatekill and haki branches, a help reply and a reply for the bare root, and is then
 * registered.
 */
package com.renravia.tensuradoom.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Brigadier command tree for TensuraDoom: {@code skillhelp}, {@code helldiver}, and {@code tensuradoom} with
 * Mob Farm, Simulate Kill, and Haki subcommands.
 */
public final class LegacyAddonCommandRegistration {

    private LegacyAddonCommandRegistration() {
    }

    /** Registers all addon commands on the given dispatcher. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        SkillHelpCommand.register(dispatcher);
        HellDiverCommand.register(dispatcher);

        // The requires check sits on the root node, so it gates every subcommand attached below
        // it, help included.
        LiteralArgumentBuilder<CommandSourceStack> tensuradoom = Commands.literal("tensuradoom")
                .requires(source -> source.hasPermission(4));
        MobFarmDebugCommand.appendToTensuradoom(tensuradoom);
        SimulateKillCommand.appendToTensuradoom(tensuradoom);
        HakiCommand.appendToTensuradoom(tensuradoom);
        tensuradoom.then(Commands.literal("help")
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "TensuraDoom: /helldiver; /tensuradoom mobfarm | simulatekill | haki. "
                                    + "Mob Farm timers: tensuradoom-common.toml [mob_farm]."), false);
                    return 1;
                })
        );
        // Runs when /tensuradoom is typed with no further argument.
        tensuradoom.executes(ctx -> {
            ctx.getSource().sendSuccess(() -> Component.literal(
                    "TensuraDoom operator commands. Use /tensuradoom help."), false);
            return 1;
        });

        // Brigadier builds the node tree when register is called, so every then and executes call
        // on the builder must come before this line.
        dispatcher.register(tensuradoom);
    }
}
