// Stand-in for Minecraft 1.19.2's GameRules: named rule values of a world. Only registered rules
// exist (here the vanilla rules the host acts on); reading any other fails as in the game.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Supplier<? extends Value<?>>> TYPES = new LinkedHashMap<>();
    /** RULE_DOMOBLOOT */
    public static final Key<BooleanValue> f_46135_ = register("doMobLoot", Category.DROPS, () -> new BooleanValue(true));
    /** RULE_KEEPINVENTORY */
    public static final Key<BooleanValue> f_46133_ = register("keepInventory", Category.PLAYER, () -> new BooleanValue(false));

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    private static <T extends Value<T>> Key<T> register(String id, Category category, Supplier<T> type) {
        Key<T> key = new Key<>(id, category);
        TYPES.put(key, type);
        return key;
    }

    /** getRule: this world's value of the rule (its default until changed); null if not registered. */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        Value<?> v = rules.get(key);
        if (v == null && TYPES.containsKey(key)) {
            v = TYPES.get(key).get();
            rules.put(key, v);
        }
        return (T) v;
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        public Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        @Override
        public boolean equals(Object o) { return o instanceof Key<?> k && k.id.equals(id); }

        @Override
        public int hashCode() { return id.hashCode(); }

        @Override
        public String toString() { return id + " (" + category + ")"; }
    }

    public enum Category { PLAYER, UPDATES, CHAT, DROPS, MISC, MOBS, SPAWNING }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean m_46223_() { return value; }
    }
}
