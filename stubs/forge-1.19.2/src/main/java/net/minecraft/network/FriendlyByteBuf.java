// Stand-in for Minecraft 1.19.2's FriendlyByteBuf: packet payload; nothing crosses a wire here.
package net.minecraft.network;

public class FriendlyByteBuf {
}
