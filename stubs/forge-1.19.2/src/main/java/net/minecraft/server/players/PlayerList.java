// Stand-in for Minecraft 1.19.2's PlayerList: login, logout (with the players' saved data), respawn (Forge's events) and broadcasts.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The saved data of players who left, read back when they join again. */
    private final java.util.Map<UUID, net.minecraft.nbt.CompoundTag> playerData = new java.util.HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayerByName (case-insensitive) */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** getPlayer by UUID */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** placeNewPlayer: the player's saved data is loaded, it joins its level and the list, then PlayerLoggedInEvent. */
    public void m_11261_(ServerPlayer player) {
        if (playerData.containsKey(player.m_20148_())) player.m_20258_(playerData.get(player.m_20148_()));
        player.f_8941_.m_9290_().m_46398_(player.m_150110_()); // loadGameTypes: the game mode sets the abilities
        players.add(player);
        player.m_9236_().m_7967_(player);
        m_240416_(Component.m_237113_(player.m_7755_().getString() + " joined the game"), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove: the player's data is saved, and it leaves the list and its level. */
    public void m_11286_(ServerPlayer player) {
        if (!players.remove(player)) return;
        playerData.put(player.m_20148_(), player.m_20240_(new net.minecraft.nbt.CompoundTag()));
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        m_240416_(Component.m_237113_(player.m_7755_().getString() + " left the game"), false);
    }

    /** respawn: a new player object takes the old one's place at the world spawn (0.5, 64, 0.5),
     * with Forge's Clone, then PlayerRespawnEvent. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_9236_().removeEntity(old);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
        player.f_8906_ = old.f_8906_;
        player.f_8906_.f_9743_ = player;
        player.m_9015_(old, keepEverything);
        player.m_7678_(0.5, 64.0, 0.5, 0.0F, 0.0F);
        level.m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }

    /** broadcastSystemMessage: every player gets the line (an overlay message goes to the action bar). */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.m_5661_(message, overlay);
    }
}
