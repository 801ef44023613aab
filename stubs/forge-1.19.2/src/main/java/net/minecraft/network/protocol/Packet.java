// Stand-in for Minecraft 1.19.2's Packet: a message; one JVM here, so packets are direct calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
