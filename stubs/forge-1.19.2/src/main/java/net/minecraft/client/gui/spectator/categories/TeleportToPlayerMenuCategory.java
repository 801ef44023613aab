// Stand-in for Minecraft 1.19.2's TeleportToPlayerMenuCategory: the spectator menu page listing players to teleport to.
package net.minecraft.client.gui.spectator.categories;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.spectator.SpectatorMenu;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.level.GameType;

public class TeleportToPlayerMenuCategory {
    // Players in a game mode other than spectator, sorted by name.
    private final List<PlayerInfo> items;

    public TeleportToPlayerMenuCategory() {
        items = Minecraft.m_91087_().m_91403_().m_105142_().stream()
                .filter(info -> info.m_105325_() != GameType.SPECTATOR)
                .sorted(Comparator.comparing(info -> info.m_105312_().getName()))
                .toList();
    }

    // Selecting the category in the root menu opens it.
    public void selectItem(SpectatorMenu menu) {
        menu.selectCategory(this);
    }

    public List<PlayerInfo> getItems() {
        return items;
    }
}
