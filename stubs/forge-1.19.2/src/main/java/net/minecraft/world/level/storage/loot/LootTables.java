// Stand-in for Minecraft 1.19.2's LootTables: the server's loot tables by id.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public class LootTables {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTables() {
        tables.put(new ResourceLocation("entities/zombie"), new LootTable(List.of(new LootTable.Entry(Items.f_42583_, 1.0F, 0, 2))));
    }

    /** get: the empty table for an unknown id. */
    public LootTable m_79217_(ResourceLocation id) { return tables.getOrDefault(id, LootTable.f_79105_); }
}
