// Stand-in for Minecraft 1.21.1's HolderLookup: the registry view handed to (de)serialisers.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
