// Stand-in for Forge's ServerLifecycleHooks: the running server, set when the server is about to start and cleared when it stops.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    public static void handleServerStopped(MinecraftServer server) {
        if (currentServer == server) currentServer = null;
    }
}
