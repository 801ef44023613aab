// Stand-in for Minecraft 1.21.1's Commands: the server's command dispatcher (filled through RegisterCommandsEvent) and command execution.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Builds the command tree: the vanilla commands the stand-ins have, then every RegisterCommandsEvent listener on the
     *  game bus adds its commands. */
    public Commands() {
        net.minecraft.server.commands.SetBlockCommand.register(dispatcher);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a typed command line (leading '/' optional); syntax errors go to the source as the game words them
     *  (the game's own wording replaces Brigadier's "Unknown command"). */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(dispatcher.parse(line, source));
        } catch (CommandSyntaxException e) {
            source.sendFailure(e.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()
                    ? Component.literal("Unknown or incomplete command, see below for error")
                    : fromMessage(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                StringBuilder context = new StringBuilder();
                if (cursor > 10) {
                    context.append("...");
                }
                context.append(e.getInput(), Math.max(0, cursor - 10), cursor);
                context.append(e.getInput().substring(cursor));
                context.append("<--[HERE]");
                source.sendFailure(Component.literal(context.toString()));
            }
        } catch (Exception e) {
            LOGGER.error("Command exception: /{}", line, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }

    private static Component fromMessage(Message message) {
        return message instanceof Component c ? c : Component.literal(message.getString());
    }
}
