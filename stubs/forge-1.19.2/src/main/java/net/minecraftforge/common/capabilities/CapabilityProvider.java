// Stand-in for Forge's CapabilityProvider: base of capability holders (Entity); gathers providers once through AttachCapabilitiesEvent.
package net.minecraftforge.common.capabilities;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private Map<ResourceLocation, ICapabilityProvider> caps;
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    @SuppressWarnings("unchecked")
    private Map<ResourceLocation, ICapabilityProvider> caps() {
        // Providers are gathered lazily here, on the first getCapability, serializeCaps or
        // deserializeCaps call, whereas Forge's Entity gathers them in its constructor and posts
        // AttachCapabilitiesEvent then.
        if (caps == null) {
            AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
            caps = Map.of();
            MinecraftForge.EVENT_BUS.post(event);
            caps = event.getCapabilities();
        }
        return caps;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider provider : caps().values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }

    // Saved under "ForgeCaps" in the holder's NBT.
    protected final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps().forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> s) tag.m_128365_(key.toString(), s.serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final void deserializeCaps(CompoundTag tag) {
        caps().forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable s && tag.m_128441_(key.toString())) {
                s.deserializeNBT(tag.m_128423_(key.toString()));
            }
        });
    }

    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }
}
