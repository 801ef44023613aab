// Stand-in for Minecraft 1.19.2's CommandSourceStack: who runs a command, where, with which permission level; prints feedback.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final Vec3 worldPosition;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(Vec3 worldPosition, int permissionLevel, MinecraftServer server, Entity entity) {
        this.worldPosition = worldPosition;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // getEntity
    public Entity m_81373_() {
        return entity;
    }

    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    // getServer
    public MinecraftServer m_81377_() {
        return server;
    }

    // getPosition
    public Vec3 m_81371_() {
        return worldPosition;
    }

    // sendSuccess: the feedback line goes to the source; allowLogging would also tell other operators (none in single-player).
    public void m_81354_(Component message, boolean allowLogging) {
        System.out.println("[feedback] " + message.getString());
    }

    // sendFailure
    public void m_81352_(Component message) {
        // Prints every failure line to standard output, while the game sends it to the source in
        // red unless the source is silent or does not accept failures.
        System.out.println("[error] " + message.getString());
    }
}
