// Stand-in for FML's ModList: the mods the start has loaded.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final List<ModContainer> mods = new ArrayList<>();

    /**
     * Here the list exists from class load; in FML, get() gives null until loading builds it.
     */
    public static ModList get() {
        return INSTANCE;
    }

    public synchronized void addMod(ModContainer mod) {
        if (isLoaded(mod.getModId())) throw new IllegalStateException("Duplicate mod " + mod.getModId());
        mods.add(mod);
    }

    public synchronized boolean isLoaded(String modId) {
        return mods.stream().anyMatch(m -> m.getModId().equals(modId));
    }

    public synchronized List<ModContainer> getMods() {
        return Collections.unmodifiableList(new ArrayList<>(mods));
    }
}
