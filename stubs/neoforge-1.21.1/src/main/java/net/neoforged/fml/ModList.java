// Stand-in for FML's ModList: the loaded mod containers, in load order.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps mods in add order; a repeated mod id throws IllegalStateException.
 */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    void add(ModContainer container) {
        for (ModContainer m : mods) {
            if (m.getModId().equals(container.getModId())) {
                throw new IllegalStateException("Duplicate mod id " + container.getModId());
            }
        }
        mods.add(container);
    }

    List<ModContainer> containers() {
        return List.copyOf(mods);
    }
}
