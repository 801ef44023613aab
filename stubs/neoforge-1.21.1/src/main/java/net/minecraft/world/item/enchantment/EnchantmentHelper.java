// Stand-in for Minecraft 1.21.1's EnchantmentHelper: 1.21.1 has no getEnchantments(ItemStack)/setEnchantments(Map, ItemStack) any more.
package net.minecraft.world.item.enchantment;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }
}
