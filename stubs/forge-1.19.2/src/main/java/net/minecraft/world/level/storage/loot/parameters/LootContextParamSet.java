// Stand-in for Minecraft 1.19.2's LootContextParamSet: the parameters a kind of loot roll needs.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;

    LootContextParamSet(Set<LootContextParam<?>> required) {
        this.required = required;
    }

    /** getRequired */
    public Set<LootContextParam<?>> m_81394_() { return required; }
}
