// Stand-in for Minecraft 1.21.1's GameType: a player's game mode.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL("survival"), CREATIVE("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;

    GameType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
