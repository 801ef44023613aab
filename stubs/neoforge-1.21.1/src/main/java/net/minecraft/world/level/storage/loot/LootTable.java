// Stand-in for Minecraft 1.21.1's LootTable: item entries, each rolled to a count in [min, max] (+ luck bonus).
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<Entry> entries;

    public LootTable(List<Entry> entries) {
        this.entries = List.copyOf(entries);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        var random = params.getLevel().getRandom();
        for (Entry e : entries) {
            // In this stub the rounded luck is added to every count, while in Minecraft luck only
            // affects bonus rolls and entry weights.
            int count = e.min() + random.nextInt(e.max() - e.min() + 1) + Math.max(0, Math.round(params.getLuck()));
            if (count > 0) out.add(new ItemStack(e.item(), count));
        }
        return out;
    }

    public record Entry(Item item, int min, int max) {
    }
}
