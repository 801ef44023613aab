/*
 * Creates the mod's single network channel, tensuradoom:main, which connects only to peers
 * reporting the same protocol string.
 */
package com.renravia.tensuradoom.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance checks compare the peer's version to PROTOCOL_VERSION, so any mismatch
     * refuses the connection.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("tensuradoom", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    
    private static int packetId = 0;
    
    public static void register() {
        // Register packets here when needed
    }
}
