// Stand-in for Minecraft 1.21.1's CommandSourceStack: who runs a command (player entity or console), on which server,
// with which permission level; feedback prints "[feedback] text", failures "[error] text".
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;

    /** entity is null for the server console. */
    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The level the command runs in: the entity's, or the overworld for the console. */
    public ServerLevel getLevel() {
        return entity != null && entity.level() instanceof ServerLevel level ? level : server.overworld();
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw ERROR_NOT_PLAYER.create();
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        System.out.println("[feedback] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println("[error] " + message.getString());
    }
}
