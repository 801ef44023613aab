// Stand-in for Minecraft 1.19.2's Commands: the server's command dispatcher, built through RegisterCommandsEvent, and command execution.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    // Vanilla's commands first (here /gamerule and /gamemode), then the mods' through RegisterCommandsEvent.
    public Commands(CommandSelection selection) {
        // The selection here only reaches RegisterCommandsEvent, while the game also uses it to
        // pick vanilla commands meant only for dedicated or only for integrated servers.
        GameRuleCommand.m_137744_(dispatcher);
        net.minecraft.server.commands.GameModeCommand.register(dispatcher);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, selection));
    }

    // getDispatcher
    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    // literal
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    // argument
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    // performPrefixedCommand: runs "/..." as the source; errors go to the source as failure lines.
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            // Parses and runs in one step with no event, while Forge's version first posts
            // CommandEvent, which can cancel the command or replace its parse results.
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            // The game words Brigadier's "Unknown command" itself (command.unknown.command).
            source.m_81352_(Component.m_237113_(e.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()
                    ? "Unknown or incomplete command, see below for error" : e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                String context = (cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10), cursor)
                        + e.getInput().substring(cursor) + "<--[HERE]";
                source.m_81352_(Component.m_237113_(context));
            }
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            e.printStackTrace(System.out);
        }
        return 0;
    }
}
