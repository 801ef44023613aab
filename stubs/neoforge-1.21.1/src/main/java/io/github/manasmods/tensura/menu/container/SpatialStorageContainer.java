// Stand-in for Tensura's SpatialStorageContainer: a fixed number of slots whose stacks may exceed the normal stack limit,
// saved as a list of slot-tagged item compounds.
package io.github.manasmods.tensura.menu.container;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class SpatialStorageContainer {
    private final ItemStack[] items;
    private final int maxStackSize;

    public SpatialStorageContainer(int size, int maxStackSize) {
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
        this.maxStackSize = maxStackSize;
    }

    public int getContainerSize() {
        return items.length;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        if (stack.getCount() > maxStackSize) stack.setCount(maxStackSize);
        items[slot] = stack;
    }

    public void fromTag(ListTag list, HolderLookup.Provider provider) {
        Arrays.fill(items, ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            int slot = entry.getInt("Slot");
            if (slot < 0 || slot >= items.length) continue;
            ItemStack stack = ItemStack.parseOptional(provider, entry.getCompound("Item"));
            stack.setCount(entry.getInt("Count"));
            items[slot] = stack;
        }
    }

    /** Counts are stored beside the item, since they may exceed what an item compound holds. */
    public ListTag createTag(HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putInt("Slot", i);
            entry.putInt("Count", items[i].getCount());
            entry.put("Item", items[i].copyWithCount(1).save(provider));
            list.add(entry);
        }
        return list;
    }
}
