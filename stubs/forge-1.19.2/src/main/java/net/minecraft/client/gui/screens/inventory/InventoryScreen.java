// Stand-in for Minecraft 1.19.2's InventoryScreen: the player's inventory screen, centred in the window; tells whether
// the mouse is over a slot-sized area.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    private final int leftPos;
    private final int topPos;

    public InventoryScreen(Player player) {
        this.leftPos = (Minecraft.m_91087_().m_91268_().m_85445_() - IMAGE_WIDTH) / 2;
        this.topPos = (Minecraft.m_91087_().m_91268_().m_85446_() - IMAGE_HEIGHT) / 2;
    }

    // Whether the mouse (screen coordinates) is over the area at x,y (relative to the screen's corner) of that size.
    public boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double relX = mouseX - leftPos;
        double relY = mouseY - topPos;
        return relX >= x - 1 && relX < x + width + 1 && relY >= y - 1 && relY < y + height + 1;
    }

    // The inventory slot (0-8 hotbar, 9-35 main inventory) under the mouse, tested as the screen's slot search does; -1 for none.
    public int slotAt(double mouseX, double mouseY) {
        for (int i = 0; i < 36; i++) {
            if (isHovering(8 + i % 9 * 18, i < 9 ? 142 : 66 + i / 9 * 18, 16, 16, mouseX, mouseY)) return i;
        }
        return -1;
    }
}
