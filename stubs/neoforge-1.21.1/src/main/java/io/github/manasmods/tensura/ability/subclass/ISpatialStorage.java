// Stand-in for Tensura's ISpatialStorage: a skill that holds an item storage in its instance.
package io.github.manasmods.tensura.ability.subclass;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.menu.container.SpatialStorageContainer;
import net.minecraft.core.HolderLookup;

public interface ISpatialStorage {
    SpatialStorageContainer getSpatialStorage(ManasSkillInstance instance, HolderLookup.Provider provider);
}
