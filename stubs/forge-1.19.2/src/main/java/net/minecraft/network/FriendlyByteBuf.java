// Stand-in for Minecraft 1.19.2's FriendlyByteBuf: the payload buffer of a packet. Client and
// server share one JVM here, so spawn data never needs to cross a wire and no payload is kept.
package net.minecraft.network;

public class FriendlyByteBuf {
}
