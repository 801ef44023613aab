// Stand-in for Minecraft 1.19.2's LootContext: the luck, random and parameters of a loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootContext {
    private final float luck;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params;

    private LootContext(float luck, RandomSource random, Map<LootContextParam<?>, Object> params) {
        this.luck = luck;
        this.random = random;
        this.params = params;
    }

    /** getLuck */
    public float m_78945_() { return luck; }

    /** getRandom */
    public RandomSource m_230907_() { return random; }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** withParameter (null values are left out) */
        public <T> Builder m_78972_(LootContextParam<T> param, T value) {
            if (value != null) params.put(param, value);
            return this;
        }

        /** withLuck */
        public Builder m_78963_(float luck) {
            this.luck = luck;
            return this;
        }

        /** create: fails when a parameter the set requires is missing, or one it does not allow is given. */
        public LootContext m_78975_(LootContextParamSet set) {
            for (LootContextParam<?> p : params.keySet()) {
                if (!set.getAllowed().contains(p)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + p);
            }
            for (LootContextParam<?> p : set.m_81394_()) {
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameters: " + p);
            }
            return new LootContext(luck, level.m_213780_(), params);
        }
    }
}
