// Stand-in for Minecraft 1.19.2's Minecraft (the client): its window, connection, entity renderers, level and local player; ticked by the start.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Minecraft {
    private static Minecraft instance;

    private final Window window = new Window(854, 480, "Minecraft 1.19.2");
    private final ClientPacketListener connection = new ClientPacketListener();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;

    public Minecraft() {
        instance = this;
    }

    // getInstance: null until the client is made
    public static Minecraft m_91087_() {
        return instance;
    }

    // getWindow
    public Window m_91268_() {
        return window;
    }

    // getEntityRenderDispatcher
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    // getConnection
    public ClientPacketListener m_91403_() {
        return connection;
    }

    // tick: takes the player's dimension and position from the integrated server (the respawn and position packets,
    // as direct calls), then ticks the level.
    public void m_91398_() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer serverPlayer = server == null || f_91074_ == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
        if (serverPlayer != null) {
            if (f_91073_ == null || f_91073_.m_46472_() != serverPlayer.f_19853_.m_46472_()) {
                f_91073_ = new ClientLevel(serverPlayer.f_19853_.m_46472_());
                f_91074_.f_19853_ = f_91073_;
            }
            f_91074_.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        }
        if (f_91073_ != null) f_91073_.tick(() -> true);
    }
}
