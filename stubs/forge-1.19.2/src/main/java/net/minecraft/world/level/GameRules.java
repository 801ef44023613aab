// Stand-in for Minecraft 1.19.2's GameRules: registered rules with typed values, one value set per server.
package net.minecraft.world.level;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import net.minecraft.commands.CommandSourceStack;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    /** RULE_KEEPINVENTORY */
    public static final Key<BooleanValue> f_46133_ = m_46189_("keepInventory", Category.PLAYER, BooleanValue.m_46250_(false));
    /** RULE_DOMOBLOOT */
    public static final Key<BooleanValue> f_46135_ = m_46189_("doMobLoot", Category.DROPS, BooleanValue.m_46250_(true));

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    /** register */
    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    /** visitGameRuleTypes: every registered rule with its type. */
    public static void m_46164_(BiConsumer<Key<?>, Type<?>> visitor) { TYPES.forEach(visitor); }

    /** getRule: null for a rule nobody registered. */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        Type<?> type = TYPES.get(key);
        // Values are made on first lookup, so a rule registered after this instance was built
        // still gets one; Minecraft's GameRules builds every value in its constructor, where such
        // a rule gives null.
        return type == null ? null : (T) rules.computeIfAbsent(key, k -> type.factory.get());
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

        /** getId */
        public String m_46328_() { return id; }

        @Override
        public boolean equals(Object o) { return o instanceof Key<?> k && k.id.equals(id); }

        @Override
        public int hashCode() { return id.hashCode(); }

        @Override
        public String toString() { return id + " (" + category + ")"; }
    }

    public enum Category { PLAYER, UPDATES, CHAT, DROPS, MISC, MOBS, SPAWNING }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;
        private final Supplier<ArgumentType<?>> argument;

        Type(Supplier<ArgumentType<?>> argument, Supplier<T> factory) {
            this.argument = argument;
            this.factory = factory;
        }

        /** createArgument: the command argument for a new value. */
        public ArgumentType<?> m_46352_() { return argument.get(); }
    }

    public abstract static class Value<T extends Value<T>> {
        /** setFromArgument: takes the value of the command argument of that name. */
        public abstract void m_46230_(CommandContext<CommandSourceStack> ctx, String name);

        /** serialize */
        public abstract String m_5831_();
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** create: the type of a true/false rule with its default. */
        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(BoolArgumentType::bool, () -> new BooleanValue(defaultValue));
        }

        /** get */
        public boolean m_46223_() { return value; }

        /**
         * Minecraft's setFromArgument also runs the rule's change callback for the server; this
         * stub's types carry no callback, so a new value notifies nothing.
         */
        @Override
        public void m_46230_(CommandContext<CommandSourceStack> ctx, String name) { value = BoolArgumentType.getBool(ctx, name); }

        @Override
        public String m_5831_() { return Boolean.toString(value); }
    }
}
