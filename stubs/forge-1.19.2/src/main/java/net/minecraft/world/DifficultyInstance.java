// Stand-in for Minecraft 1.19.2's DifficultyInstance: how hard a place is, from the world's age.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    /** Normal difficulty: 1.5, plus up to 1.0 as the world ages (over 63 in-game days). */
    public DifficultyInstance(long gameTime) {
        float age = Math.max(0.0F, Math.min(1.0F, (gameTime - 72000.0F) / 1440000.0F)) * 0.25F;
        this.effectiveDifficulty = 2.0F * (0.75F + age + Math.min(1.0F, gameTime / 3600000.0F) * 0.75F * 0.5F);
    }

    /** getSpecialMultiplier: 0 below 2.0 effective difficulty, 1 above 4.0. */
    public float m_19057_() {
        return effectiveDifficulty < 2.0F ? 0.0F : effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F;
    }
}
