// Stand-in for Minecraft 1.21.1's ReloadableServerRegistries: the data-pack loot tables (the vanilla mobs' ones here).
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public Holder() {
            // Only zombie and pig tables exist here, fixed in code; the game loads every loot
            // table from data packs.
            lootTables.put(EntityType.ZOMBIE.getDefaultLootTable(), new LootTable(List.of(new LootTable.Entry(Items.ROTTEN_FLESH, 0, 2))));
            lootTables.put(EntityType.PIG.getDefaultLootTable(), new LootTable(List.of(new LootTable.Entry(Items.PORKCHOP, 1, 3))));
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return key == null ? LootTable.EMPTY : lootTables.getOrDefault(key, LootTable.EMPTY);
        }
    }
}
