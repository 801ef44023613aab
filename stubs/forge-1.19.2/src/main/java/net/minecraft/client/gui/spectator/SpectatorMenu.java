// Stand-in for Minecraft 1.19.2's SpectatorMenu: the spectator hotbar menu; pick a slot once to select, again to use it.
package net.minecraft.client.gui.spectator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.spectator.categories.TeleportToPlayerMenuCategory;
import net.minecraft.client.multiplayer.PlayerInfo;

public class SpectatorMenu {
    private final TeleportToPlayerMenuCategory root = new TeleportToPlayerMenuCategory();
    private TeleportToPlayerMenuCategory category;
    private int selectedSlot = -1;

    public void selectSlot(int slot) {
        if (category == null) {
            // The root page has one entry, "Teleport to Player", in slot 0.
            if (slot != 0) return;
            if (selectedSlot == slot) root.selectItem(this);
            else selectedSlot = slot;
            return;
        }
        if (slot < 0 || slot >= category.getItems().size()) return;
        if (selectedSlot == slot) {
            PlayerInfo target = category.getItems().get(slot);
            Minecraft.m_91087_().m_91403_().sendTeleportToEntity(target.m_105312_().getId());
        } else {
            selectedSlot = slot;
        }
    }

    public void selectCategory(TeleportToPlayerMenuCategory category) {
        this.category = category;
        this.selectedSlot = -1;
        System.out.println("[spectator menu] Teleport to Player: " + String.join(", ",
                category.getItems().stream().map(info -> info.m_105312_().getName()).toList()));
    }
}
