// Stand-in for Minecraft 1.19.2's ClientPacketListener: the client's side of the connection. Client and server share
// one JVM, so the player list is read from the integrated server and a serverbound packet is a direct call of its handler.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ClientPacketListener {
    // getOnlinePlayers
    public Collection<PlayerInfo> m_105142_() {
        List<PlayerInfo> infos = new ArrayList<>();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                infos.add(new PlayerInfo(player.m_36316_(), player.f_8941_.m_9290_()));
            }
        }
        return infos;
    }

    // getPlayerInfo
    public PlayerInfo m_104949_(UUID id) {
        return m_105142_().stream().filter(info -> info.m_105312_().getId().equals(id)).findFirst().orElse(null);
    }

    // ServerboundTeleportToEntityPacket, handled as the server does: a spectator moves to the entity with that UUID.
    public void sendTeleportToEntity(UUID target) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(Minecraft.m_91087_().f_91074_.m_20148_());
        if (player == null || !player.m_5833_()) return;
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(target);
            if (entity != null) {
                player.m_8999_(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
                return;
            }
        }
    }
}
