// Stand-in for Minecraft 1.19.2's LocalPlayer: the client's own player; its game mode comes from the client's player list.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    private GameType gameMode() {
        PlayerInfo info = Minecraft.m_91087_().m_91403_().m_104949_(m_20148_());
        return info == null ? null : info.m_105325_();
    }

    @Override
    public boolean m_5833_() {
        return gameMode() == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode() == GameType.CREATIVE;
    }

    // getStats: the client's copy, filled only when the server sends statistics
    public StatsCounter m_108630_() {
        return stats;
    }
}
