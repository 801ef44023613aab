// Stand-in for Minecraft 1.19.2's Inventory: 36 main slots, 4 armour, off hand, selected slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    /** selected hotbar slot */
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /** add: merges into matching stacks (selected slot and off hand first), then fills free slots.
     * The stack shrinks by what was taken; true if anything was taken (creative players take all). */
    public boolean m_150079_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        merge(f_35974_, f_35977_, stack);
        merge(f_35976_, 0, stack);
        for (int i = 0; i < f_35974_.size(); i++) merge(f_35974_, i, stack);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int n = Math.min(stack.m_41613_(), stack.m_41741_());
                ItemStack put = stack.m_41777_();
                put.m_41764_(n);
                f_35974_.set(i, put);
                stack.m_41774_(n);
            }
        }
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    private static void merge(List<ItemStack> list, int i, ItemStack stack) {
        ItemStack slot = list.get(i);
        if (stack.m_41619_() || slot.m_41619_() || !ItemStack.m_150942_(slot, stack)) return;
        int n = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
        if (n <= 0) return;
        slot.m_41769_(n);
        stack.m_41774_(n);
    }

    /** dropAll: every stack is thrown out at the player. */
    public void m_36071_() {
        for (List<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).m_41619_()) {
                    f_35978_.m_19983_(list.get(i));
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /** replaceWith: copies the other inventory's slots. */
    public void m_36006_(Inventory other) {
        // Each stack is copied here, while the game's replaceWith puts the other inventory's own
        // stack objects into these slots.
        for (int i = 0; i < 36; i++) f_35974_.set(i, other.f_35974_.get(i).m_41777_());
        for (int i = 0; i < 4; i++) f_35975_.set(i, other.f_35975_.get(i).m_41777_());
        f_35976_.set(0, other.f_35976_.get(0).m_41777_());
        f_35977_ = other.f_35977_;
    }

    /** save: slots 0-35 main, 100-103 armour, 150 off hand. */
    public ListTag m_36026_(ListTag list) {
        save(list, f_35974_, 0);
        save(list, f_35975_, 100);
        save(list, f_35976_, 150);
        return list;
    }

    private static void save(ListTag out, List<ItemStack> items, int base) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            t.m_128344_("Slot", (byte) (base + i));
            out.add(items.get(i).m_41739_(t));
        }
    }

    /** load */
    public void m_36035_(ListTag list) {
        for (List<ItemStack> l : List.of(f_35974_, f_35975_, f_35976_)) Collections.fill(l, ItemStack.f_41583_);
        for (Tag tag : list) {
            CompoundTag t = (CompoundTag) tag;
            int slot = t.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(t);
            if (slot < 36) f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < 104) f_35975_.set(slot - 100, stack);
            else if (slot == 150) f_35976_.set(0, stack);
        }
    }
}
