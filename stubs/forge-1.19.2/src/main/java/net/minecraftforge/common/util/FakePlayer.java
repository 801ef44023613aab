// Stand-in for Forge's FakePlayer: a server player with no client, used by machines and skills to act as a player.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile profile) {
        super(level.m_7654_(), level, profile);
    }

    // A fake player is never ticked as a real one and nobody reads its messages.
    @Override
    public void m_8119_() {
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
    }
}
