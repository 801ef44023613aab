// Stand-in for Minecraft 1.19.2's Items: the vanilla items the host uses.
package net.minecraft.world.item;

public class Items {
    /** AIR */
    public static final Item f_41852_ = new Item(new Item.Properties());
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = new Item(new Item.Properties());
}
