// Stand-in for Minecraft 1.19.2's ServerGamePacketListenerImpl: a player's connection (disconnect).
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer f_9743_;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** disconnect */
    public void m_9942_(Component reason) {
        if (!connected) return;
        connected = false;
        // No packet is sent, unlike Minecraft, which sends the client a disconnect packet.
        System.out.println("[disconnect " + f_9743_.m_7755_().getString() + "] " + reason.getString());
        server.m_6846_().m_11286_(f_9743_);
    }
}
