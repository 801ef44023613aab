// Stand-in for Tensura's TensuraEPCapability: EP data attached to every living entity and saved with it.
package com.github.manasmods.tensura.capability.ep;

import com.github.manasmods.manascore.network.ClientSync;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class TensuraEPCapability implements ITensuraEPCapability, ICapabilitySerializable<CompoundTag> {
    public static final Capability<ITensuraEPCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    public static final ResourceLocation ID = new ResourceLocation("tensura", "ep");

    private final LazyOptional<ITensuraEPCapability> holder = LazyOptional.of(() -> this);
    private double ep;
    private double currentEP;
    private UUID permanentOwner;
    private boolean majin;

    public static LazyOptional<ITensuraEPCapability> getFrom(LivingEntity entity) {
        return entity.getCapability(CAPABILITY);
    }

    public static double getEP(LivingEntity entity) {
        return getFrom(entity).map(ITensuraEPCapability::getEP).orElse(0.0);
    }

    public static UUID getPermanentOwner(LivingEntity entity) {
        return getFrom(entity).map(ITensuraEPCapability::getPermanentOwner).orElse(null);
    }

    public static boolean isMajin(LivingEntity entity) {
        return getFrom(entity).map(ITensuraEPCapability::isMajin).orElse(false);
    }

    /** Sets both the EP and the current EP, as for a freshly spawned entity. */
    public static void setLivingEP(LivingEntity entity, double ep) {
        getFrom(entity).ifPresent(cap -> {
            cap.setEP(entity, ep);
            cap.setCurrentEP(entity, ep);
        });
    }

    /** Keeps the current EP within the EP and sends the data to the client's copy. */
    public static void sync(LivingEntity entity) {
        getFrom(entity).ifPresent(cap -> cap.setCurrentEP(entity, cap.getCurrentEP()));
        ClientSync.toClient(entity, CAPABILITY);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return CAPABILITY.orEmpty(cap, holder);
    }

    @Override
    public double getEP() {
        return ep;
    }

    @Override
    public void setEP(LivingEntity entity, double ep) {
        double share = this.ep > 0 ? currentEP / this.ep : 1.0;
        this.ep = Math.max(0, ep);
        this.currentEP = this.ep * share;
    }

    @Override
    public double getCurrentEP() {
        return currentEP;
    }

    @Override
    public void setCurrentEP(LivingEntity entity, double currentEP) {
        this.currentEP = Math.max(0, Math.min(ep, currentEP));
    }

    @Override
    public UUID getPermanentOwner() {
        return permanentOwner;
    }

    @Override
    public void setPermanentOwner(UUID owner) {
        this.permanentOwner = owner;
    }

    @Override
    public boolean isMajin() {
        return majin;
    }

    @Override
    public void setMajin(boolean majin) {
        this.majin = majin;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("EP", ep);
        tag.m_128347_("currentEP", currentEP);
        if (permanentOwner != null) tag.m_128359_("permanentOwner", permanentOwner.toString());
        tag.m_128379_("majin", majin);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        ep = tag.m_128459_("EP");
        currentEP = tag.m_128459_("currentEP");
        permanentOwner = tag.m_128441_("permanentOwner") ? UUID.fromString(tag.m_128461_("permanentOwner")) : null;
        majin = tag.m_128471_("majin");
    }
}
