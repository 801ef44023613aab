/*
 * Declares a per-entity integer attachment that defaults to 0, is saved through Codec.INT and is
 * copied onto the new player entity on death, so the value survives respawn. register must receive
 * the mod bus during construction for the entry to exist.
 */
package com.renravia.tensuradoom.attachments;

import com.renravia.tensuradoom.TensuraDoomAddon;
import com.mojang.serialization.Codec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class DoomAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, TensuraDoomAddon.MOD_ID);

    /**
     * The supplier gives 0 to any holder that has no stored value.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> CONQUEROR_ROLL =
            ATTACHMENT_TYPES.register(
                    "conqueror_roll",
                    () -> AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT)
                            .copyOnDeath()
                            .build());

    private DoomAttachments() {
    }

    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
