// Stand-in for Minecraft 1.21.1's DifficultyInstance: the local difficulty, growing with world age.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime) {
        this.base = base;
        float age = Math.max(0.0F, Math.min(1.0F, (levelTime - 72000.0F) / 1440000.0F)) * 0.25F;
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.ordinal() * (0.75F + age);
    }
}
