// Stand-in for Minecraft 1.19.2's Packet: a message between server and client; here the client
// and server share one JVM, so a packet is handled by a direct call.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
