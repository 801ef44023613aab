// Stand-in for NeoForge 21.1's AttachmentHolder: the base of Entity that keeps the attachment data map.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.HolderLookup;

public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    /** Returns the stored value, creating and storing the type's default on first access. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        T value = (T) attachments.get(type);
        if (value == null) {
            value = type.createDefault(this);
            attachments.put(type, value);
        }
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        Objects.requireNonNull(data, "attachment data");
        return (T) attachments.put(type, data);
    }

    /** Copies every serializable attachment to another holder; on death only those marked copyOnDeath. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void copyTo(AttachmentHolder to, boolean isDeath, HolderLookup.Provider provider) {
        for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
            AttachmentType type = e.getKey();
            if (type.isSerializable() && (!isDeath || type.copiesOnDeath())) {
                to.attachments.put(type, type.copy(e.getValue(), to, provider));
            }
        }
    }
}
