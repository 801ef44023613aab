// Stand-in for Minecraft 1.21.1's Holder: a value, optionally bound to a registry key (Reference) or bare (Direct).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default ResourceKey<T> getKey() {
        return unwrapKey().orElse(null);
    }

    /**
     * Looks the tag up in the registry named by the tag's registry key; Minecraft's Reference
     * checks the tag set bound to it instead.
     */
    @SuppressWarnings("unchecked")
    default boolean is(TagKey<T> tag) {
        Optional<ResourceKey<T>> key = unwrapKey();
        if (key.isEmpty()) return false;
        Registry<T> reg = (Registry<T>) BuiltInRegistries.REGISTRY.get(tag.registry().location());
        return reg != null && reg.isInTag(tag, key.get());
    }

    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        @Override
        public String toString() {
            return "Direct{" + value + "}";
        }
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
