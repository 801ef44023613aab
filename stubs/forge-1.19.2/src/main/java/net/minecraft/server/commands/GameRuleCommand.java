// Stand-in for Minecraft 1.19.2's GameRuleCommand: /gamerule <rule> [value] (operators only).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

public class GameRuleCommand {
    /** register: one literal per rule registered when the command tree is built. */
    public static void m_137744_(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("gamerule").requires(s -> s.m_6761_(2));
        GameRules.m_46164_((key, type) -> root.then(Commands.m_82127_(key.m_46328_())
                .executes(ctx -> query(ctx, key))
                .then(Commands.m_82129_("value", type.m_46352_()).executes(ctx -> set(ctx, key)))));
        dispatcher.register(root);
    }

    private static int set(CommandContext<CommandSourceStack> ctx, GameRules.Key<?> key) {
        GameRules.Value<?> value = rule(ctx, key);
        value.m_46230_(ctx, "value");
        ctx.getSource().m_81354_(Component.m_237113_("Gamerule " + key.m_46328_() + " is now set to: " + value.m_5831_()), true);
        return 1;
    }

    private static int query(CommandContext<CommandSourceStack> ctx, GameRules.Key<?> key) {
        GameRules.Value<?> value = rule(ctx, key);
        ctx.getSource().m_81354_(Component.m_237113_("Gamerule " + key.m_46328_() + " is currently set to: " + value.m_5831_()), false);
        // Returns 1, as set does. Minecraft returns the rule's command result from both: 1 or 0
        // for a boolean rule, the number for an integer rule.
        return 1;
    }

    private static <T extends GameRules.Value<T>> T rule(CommandContext<CommandSourceStack> ctx, GameRules.Key<T> key) {
        return ctx.getSource().m_81377_().m_129900_().m_46170_(key);
    }
}
