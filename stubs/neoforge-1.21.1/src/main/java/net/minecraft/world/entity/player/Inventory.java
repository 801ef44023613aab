// Stand-in for Minecraft 1.21.1's Inventory: 36 main slots, 4 armour slots and the offhand, as one container of 41.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    static final int ARMOR_START = 36;
    public static final int SLOT_OFFHAND = 40;
    private final ItemStack[] slots = new ItemStack[41];
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack == null ? ItemStack.EMPTY : stack;
    }

    public ItemStack getSelected() {
        return slots[selected];
    }

    /**
     * Returns true only when the whole stack fits, while the game returns true once any of it was
     * taken; merging also starts at slot 0 rather than at the selected slot and offhand.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack s = slots[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (slots[i].isEmpty()) {
                int move = Math.min(stack.getCount(), stack.getMaxStackSize());
                slots[i] = stack.copyWithCount(move);
                stack.shrink(move);
            }
        }
        return stack.isEmpty();
    }

    public void dropAll() {
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].isEmpty()) player.spawnAtLocation(slots[i]);
            slots[i] = ItemStack.EMPTY;
        }
    }

    public void replaceWith(Inventory other) {
        System.arraycopy(other.slots, 0, slots, 0, slots.length);
        selected = other.selected;
    }
}
