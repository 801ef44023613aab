// Stand-in for Minecraft 1.19.2's LootTable: plain loot entries (item, chance, count range, +1 per point of luck).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable(List.of());
    private final List<Entry> entries;

    public LootTable(List<Entry> entries) {
        this.entries = entries;
    }

    /** getRandomItems */
    public List<ItemStack> m_230922_(LootContext ctx) {
        List<ItemStack> out = new ArrayList<>();
        for (Entry e : entries) {
            if (ctx.m_230907_().m_188501_() >= e.chance) continue;
            int count = e.min + ctx.m_230907_().m_188503_(e.max - e.min + 1) + Math.max(0, Math.round(ctx.m_78945_()));
            if (count > 0) out.add(new ItemStack(e.item, count));
        }
        return out;
    }

    /** One drop: the item, with probability chance, min..max of it. */
    public record Entry(Item item, float chance, int min, int max) {
    }
}
