// Stand-in for Minecraft 1.19.2's Item: a kind of item with its max stack size; id from Forge's registry.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** use: a plain item does nothing when used (items with an action override this). */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "unregistered_item" : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;

        /** stacksTo */
        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
