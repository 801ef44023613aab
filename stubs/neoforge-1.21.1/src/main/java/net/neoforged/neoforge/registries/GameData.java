// Stand-in for NeoForge 21.1's GameData: fires RegisterEvent for every registry in BuiltInRegistries.REGISTRY.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;

public final class GameData {
    private GameData() {
    }

    /** One RegisterEvent per registry (vanilla, NeoForge's and the mods' own), each on every mod bus. */
    public static void postRegisterEvents() {
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        for (Registry<?> registry : registries) {
            ModLoader.postEvent(new RegisterEvent(registry.key(), registry));
        }
    }
}
