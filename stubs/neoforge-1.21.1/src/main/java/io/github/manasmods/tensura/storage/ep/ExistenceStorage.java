// Stand-in for Tensura's existence storage of one entity (the IExistence attachment). A mob starts with EP from its
// max health; a player gets its energy from its race.
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.tensura.storage.Alignment;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

import java.util.UUID;

public class ExistenceStorage implements IExistence {
    private double ep, magicule, maxMagicule, aura, maxAura;
    private int soulPoints;
    private Alignment alignment;
    private UUID permanentOwner;
    private boolean dirty;

    public ExistenceStorage(LivingEntity owner) {
        alignment = owner instanceof Enemy ? Alignment.MAJIN : Alignment.HUMAN;
        if (!(owner instanceof Player)) setRaceEnergy(owner.getMaxHealth() * 5.0, owner.getMaxHealth() * 5.0);
    }

    /** The energy a race gives: both pools full, EP their sum. */
    public void setRaceEnergy(double maxMagicule, double maxAura) {
        this.maxMagicule = this.magicule = maxMagicule;
        this.maxAura = this.aura = maxAura;
        this.ep = maxMagicule + maxAura;
        markDirty();
    }

    /** EP gained (a kill): split evenly onto both pools' maxima. */
    public void gainEP(double gain) {
        ep += gain;
        maxMagicule += gain / 2;
        maxAura += gain / 2;
        markDirty();
    }

    public void addSoulPoints(int souls) {
        soulPoints += souls;
        markDirty();
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        markDirty();
    }

    @Override public double getEP() { return ep; }

    @Override
    public void setEP(double ep) {
        this.ep = Math.max(0, ep);
        markDirty();
    }

    @Override public double getMagicule() { return magicule; }

    @Override
    public void setMagicule(double magicule) {
        this.magicule = Math.max(0, magicule);
        markDirty();
    }

    @Override public double getMaxMagicule() { return maxMagicule; }

    @Override public double getAura() { return aura; }

    @Override public int getSoulPoints() { return soulPoints; }

    @Override public Alignment getAlignment() { return alignment; }

    @Override public UUID getPermanentOwner() { return permanentOwner; }

    @Override
    public void setPermanentOwner(UUID owner) {
        permanentOwner = owner;
        markDirty();
    }

    /** Client and server share one JVM, so there is nothing to send; the flag records the pending sync. */
    @Override
    public void markDirty() {
        dirty = true;
    }

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.putDouble("ep", ep);
        nbt.putDouble("magicule", magicule);
        nbt.putDouble("maxMagicule", maxMagicule);
        nbt.putDouble("aura", aura);
        nbt.putDouble("maxAura", maxAura);
        nbt.putInt("soulPoints", soulPoints);
        nbt.putString("alignment", alignment.name());
        if (permanentOwner != null) nbt.putUUID("permanentOwner", permanentOwner);
        dirty = false;
        return nbt;
    }

    public void fromNBT(CompoundTag nbt) {
        ep = nbt.getDouble("ep");
        magicule = nbt.getDouble("magicule");
        maxMagicule = nbt.getDouble("maxMagicule");
        aura = nbt.getDouble("aura");
        maxAura = nbt.getDouble("maxAura");
        soulPoints = nbt.getInt("soulPoints");
        alignment = Alignment.valueOf(nbt.getString("alignment"));
        permanentOwner = nbt.hasUUID("permanentOwner") ? nbt.getUUID("permanentOwner") : null;
    }
}
