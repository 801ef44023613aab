// Stand-in for the client side of ManasCore's and Tensura's sync packets: client and server share
// one JVM, so a sync copies the server entity's capability data into the client's copy of it.
package com.github.manasmods.manascore.network;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.INBTSerializable;

public final class ClientSync {
    private ClientSync() {}

    /** Copies the capability's data from one entity to another when both have it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copy(Entity from, Entity to, Capability<?> cap) {
        from.getCapability(cap).ifPresent(source -> to.getCapability(cap).ifPresent(target -> {
            if (source instanceof INBTSerializable s && target instanceof INBTSerializable t) {
                t.deserializeNBT((CompoundTag) s.serializeNBT());
            }
        }));
    }

    /** Sends the server entity's capability to the client: only the local player has a client copy. */
    public static void toClient(Entity entity, Capability<?> cap) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (entity == null || entity.f_19853_ == null || entity.f_19853_.f_46443_ || minecraft == null) return;
        Entity client = minecraft.f_91074_;
        if (client != null && client != entity && client.m_20148_().equals(entity.m_20148_())) copy(entity, client, cap);
    }
}
