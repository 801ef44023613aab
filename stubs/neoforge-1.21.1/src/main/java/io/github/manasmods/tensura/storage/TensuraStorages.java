// Stand-in for Tensura's TensuraStorages: the per-entity storages Tensura attaches.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.Tensura;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;
import io.github.manasmods.tensura.storage.ep.IExistence;
import net.minecraft.world.entity.LivingEntity;

public final class TensuraStorages {
    private TensuraStorages() {
    }

    public static IExistence getExistenceFrom(LivingEntity entity) {
        return getExistence(entity);
    }

    /** The storage itself, for Tensura's own bookkeeping (race energy, kills). */
    public static ExistenceStorage getExistence(LivingEntity entity) {
        return entity.getData(Tensura.EXISTENCE.get());
    }

    public static AbilityStorage getAbilityFrom(LivingEntity entity) {
        return entity.getData(Tensura.ABILITY.get());
    }
}
