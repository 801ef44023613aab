/*
 * Registers a top-level skillhelp command that takes no arguments, changes no state and only
 * replies with one fixed line pointing to the base mod's ability commands.
 */
package com.renravia.tensuradoom.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Static operator hints for obtaining addon skills through supported Tensura channels only.
 */
public final class SkillHelpCommand {

    private SkillHelpCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Unlike the tensuradoom root, this node has no requires check, so any command source may
        // run it.
        dispatcher.register(Commands.literal("skillhelp")
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "Tensura 1.21: use /tensura ability \u2014 set (slot skill mode), toggle (skill true|false), lock, presets, spatial actions. "
                                    + "Operator skill grants: /tensura edit ability ... (see Tensura wiki/GUI). Reincarnation GUI still grants uniques when gamerules allow."),
                            false);
                    // Returning 1 reports one success to Brigadier.
                    return 1;
                })
        );
    }
}
