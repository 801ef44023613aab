// Stand-in for Tensura's IExistence: an entity's existence points, magicule, aura, souls, alignment and permanent owner.
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.tensura.storage.Alignment;

import java.util.UUID;

public interface IExistence {
    double getEP();

    void setEP(double ep);

    double getMagicule();

    void setMagicule(double magicule);

    double getMaxMagicule();

    double getAura();

    int getSoulPoints();

    Alignment getAlignment();

    UUID getPermanentOwner();

    /** Makes the entity a permanent subordinate of owner (null frees it). */
    void setPermanentOwner(UUID owner);

    void markDirty();
}
