// Stand-in for Minecraft 1.21.1's DifficultyInstance: the local difficulty handed to spawning code.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) {
        this.base = base;
    }
}
