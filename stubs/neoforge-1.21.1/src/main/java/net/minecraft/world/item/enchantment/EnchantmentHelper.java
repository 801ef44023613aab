// Stand-in for Minecraft 1.21.1's EnchantmentHelper. 1.21.1 no longer has getEnchantments(ItemStack) or
// setEnchantments(Map, ItemStack) (enchantments live in the ItemEnchantments component), so a caller looking them
// up by reflection finds neither.
package net.minecraft.world.item.enchantment;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }
}
