// Stand-in for Minecraft 1.21.1's ServerPlayer: a server player with connection and game mode; restoreFrom carries data over on respawn.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.attachment.AttachmentInternals;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        if (keepEverything) {
            getAttributes().assignAllValues(old.getAttributes());
            getInventory().replaceWith(old.getInventory());
            setHealth(old.getHealth());
            experienceLevel = old.experienceLevel;
            totalExperience = old.totalExperience;
            experienceProgress = old.experienceProgress;
        } else {
            // After a death the game also carries over the inventory and experience when the
            // keepInventory game rule is on or the old player was a spectator. This stub never
            // does.
            getAttributes().assignBaseValues(old.getAttributes());
        }
        // NeoForge keeps only the "PlayerPersisted" part of the persistent data.
        if (old.getPersistentData().contains("PlayerPersisted")) {
            getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
        }
        AttachmentInternals.copyEntityAttachments(old, this, !keepEverything);
        gameMode.changeGameModeForPlayer(old.gameMode.getGameModeForPlayer());
        getAbilities().flying = old.getAbilities().flying && getAbilities().mayfly;
    }
}
