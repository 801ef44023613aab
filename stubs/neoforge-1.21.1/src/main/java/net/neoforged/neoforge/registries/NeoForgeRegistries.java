// Stand-in for NeoForge 21.1's NeoForgeRegistries: NeoForge's own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {
    /**
     * NeoForge also declares other registries and a Keys class here.
     */
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = new RegistryBuilder<AttachmentType<?>>(
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"))).create();

    private NeoForgeRegistries() {
    }
}
