// Stand-in for Minecraft 1.21.1's LootParams: the level, inputs and luck of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    /**
     * In this stub the given parameters are kept but cannot be read back, unlike Minecraft's
     * getParameter and getOptionalParameter.
     */
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = params;
        this.luck = luck;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public float getLuck() {
        return luck;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        /** Fails when a parameter the set requires is missing, or one it does not allow is given. */
        public LootParams create(LootContextParamSet set) {
            for (LootContextParam<?> p : params.keySet()) {
                if (!set.getAllowed().contains(p)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + p);
            }
            for (LootContextParam<?> p : set.getRequired()) {
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameter " + p);
            }
            return new LootParams(level, new HashMap<>(params), luck);
        }
    }
}
