// Stand-in for Forge's GameData: fires RegisterEvent for every registry, on every loaded mod's bus.
package net.minecraftforge.registries;

import net.minecraftforge.fml.ModLoader;

public class GameData {
    public static void postRegisterEvents() {
        ForgeRegistries.ITEMS.getRegistryKey(); // the game's registries exist before any event
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            ModLoader.get().postEvent(new RegisterEvent(registry));
        }
    }
}
