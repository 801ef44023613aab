// Stand-in for Tensura's ISpatialStorage: a skill that keeps items in a spatial storage container.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.menu.container.SpatialStorageContainer;

public interface ISpatialStorage {
    SpatialStorageContainer getSpatialStorage(ManasSkillInstance instance);
}
