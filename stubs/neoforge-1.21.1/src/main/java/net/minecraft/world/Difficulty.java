// Stand-in for Minecraft 1.21.1's Difficulty: the world difficulty.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
