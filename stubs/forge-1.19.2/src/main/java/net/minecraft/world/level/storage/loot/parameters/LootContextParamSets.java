// Stand-in for Minecraft 1.19.2's LootContextParamSets: the entity loot roll.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets {
    /** ENTITY: needs the entity, its position and the damage source; may have the killers and the last player to hurt it. */
    public static final LootContextParamSet f_81415_ = new LootContextParamSet(Set.of(LootContextParams.f_81455_, LootContextParams.f_81460_, LootContextParams.f_81457_),
            Set.of(LootContextParams.f_81458_, LootContextParams.f_81459_, LootContextParams.f_81456_));
}
