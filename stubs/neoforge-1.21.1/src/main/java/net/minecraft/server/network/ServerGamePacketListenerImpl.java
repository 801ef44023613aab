// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl: a player's connection; disconnecting removes the player.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void disconnect(Component reason) {
        if (!connected) return;
        connected = false;
        // The game sends the reason to the client; here it is printed.
        System.out.println("[disconnect] " + player.getName().getString() + ": " + reason.getString());
        player.server.getPlayerList().remove(player);
    }
}
