// Stand-in for Minecraft 1.19.2's GameType: the game modes and the abilities each gives a player.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL("survival"), CREATIVE("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;

    GameType(String name) {
        this.name = name;
    }


    /** updatePlayerAbilities: creative and spectator fly and are invulnerable; spectators always fly. */
    public void m_46398_(Abilities a) {
        a.f_35935_ = this == SPECTATOR || this == CREATIVE && a.f_35935_;
        a.f_35936_ = this == CREATIVE || this == SPECTATOR;
        a.f_35934_ = this == CREATIVE || this == SPECTATOR;
        a.f_35937_ = this == CREATIVE;
    }
}
