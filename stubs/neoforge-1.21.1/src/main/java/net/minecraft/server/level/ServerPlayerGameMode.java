// Stand-in for Minecraft 1.21.1's ServerPlayerGameMode: a server player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(GameType mode) {
        if (mode == gameModeForPlayer) return false;
        // Unlike the game, no previous game mode is kept.
        gameModeForPlayer = mode;
        var a = player.getAbilities();
        a.mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.instabuild = mode == GameType.CREATIVE;
        a.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.flying = mode == GameType.SPECTATOR || (a.flying && a.mayfly);
        a.mayBuild = mode != GameType.ADVENTURE && mode != GameType.SPECTATOR;
        player.onUpdateAbilities();
        return true;
    }
}
