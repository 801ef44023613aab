// Stand-in for Minecraft 1.19.2's LootContextParamSet: the parameters a kind of loot roll needs, and those it allows.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.HashSet;
import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> allowed;

    LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = required;
        this.allowed = new HashSet<>(required);
        this.allowed.addAll(optional);
    }

    /** getRequired */
    public Set<LootContextParam<?>> m_81394_() { return required; }

    /** The required parameters and the optional ones (the loot roll's own check, under its Mojang name). */
    public Set<LootContextParam<?>> getAllowed() { return allowed; }
}
