// Stand-in for Minecraft 1.19.2's GameModeCommand: /gamemode <mode> sets the player's own game mode (operators only).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;

public class GameModeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2));
        for (GameType type : GameType.values()) {
            String name = type.name().toLowerCase(Locale.ROOT);
            // Only the self form exists. Minecraft also takes target players and sends a
            // translatable message, not this literal text.
            root.then(Commands.m_82127_(name).executes(ctx -> {
                if (!ctx.getSource().m_81375_().m_143403_(type)) return 0;
                ctx.getSource().m_81354_(Component.m_237113_("Set own game mode to " + name.substring(0, 1).toUpperCase(Locale.ROOT)
                        + name.substring(1) + " Mode"), true);
                return 1;
            }));
        }
        dispatcher.register(root);
    }
}
