// Stand-in for Forge's GameData: fires RegisterEvent for every registry, in creation order, on every loaded mod's bus.
package net.minecraftforge.registries;

import net.minecraftforge.fml.ModLoader;

public class GameData {
    public static void postRegisterEvents() {
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            ModLoader.get().postEvent(new RegisterEvent(registry));
        }
    }
}
