// Stand-in for NeoForge 21.1's AttachmentType: a kind of data attached to a holder (entity), with a default,
// an optional serializer (a Codec or an IAttachmentSerializer) and the copy-on-death flag.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JavaOps;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;

public final class AttachmentType<T> {
    private final Function<IAttachmentHolder, T> defaultValue;
    private final Copier<T> copier;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.copier = builder.copier;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(holder -> defaultValueSupplier.get());
    }

    /** The default is built with the holder (entity) it belongs to. */
    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> defaultValueConstructor) {
        return new Builder<>(defaultValueConstructor);
    }

    T createDefault(IAttachmentHolder holder) {
        return defaultValue.apply(holder);
    }

    boolean copiesOnDeath() {
        return copyOnDeath;
    }

    boolean isSerializable() {
        return copier != null;
    }

    /** Copies a value for another holder the way NeoForge does: through its serializer (write, then read). */
    T copy(T value, IAttachmentHolder to, HolderLookup.Provider provider) {
        return copier.copy(value, to, provider);
    }

    private interface Copier<T> {
        T copy(T value, IAttachmentHolder to, HolderLookup.Provider provider);
    }

    public static final class Builder<T> {
        private final Function<IAttachmentHolder, T> defaultValue;
        private Copier<T> copier;
        private boolean copyOnDeath;

        private Builder(Function<IAttachmentHolder, T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            // The copy round-trips the value through JavaOps and ignores the provider, whereas
            // NeoForge's Codec serializer writes NBT with ops built from that provider, so codecs
            // that look up registries may not behave here as they do in NeoForge.
            return serializer((value, to, provider) -> codec.encodeStart(JavaOps.INSTANCE, value)
                    .flatMap(encoded -> codec.parse(JavaOps.INSTANCE, encoded))
                    .getOrThrow());
        }

        public <S extends net.minecraft.nbt.Tag> Builder<T> serialize(IAttachmentSerializer<S, T> serializer) {
            return serializer((value, to, provider) -> serializer.read(to, serializer.write(value, provider), provider));
        }

        private Builder<T> serializer(Copier<T> copier) {
            if (this.copier != null) {
                throw new IllegalStateException("Serializer already set");
            }
            this.copier = copier;
            return this;
        }

        public Builder<T> copyOnDeath() {
            if (copier == null) {
                throw new IllegalStateException("copyOnDeath requires a serializer");
            }
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
