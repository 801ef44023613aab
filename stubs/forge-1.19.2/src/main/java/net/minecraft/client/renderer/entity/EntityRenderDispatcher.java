// Stand-in for Minecraft 1.19.2's EntityRenderDispatcher: the client's renderer per entity type, made from the providers
// that mods register through Forge's EntityRenderersEvent.RegisterRenderers when the client starts.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoader;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher() {
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        ModLoader.get().postEvent(new EntityRenderersEvent.RegisterRenderers(providers));
        providers.forEach((type, provider) -> renderers.put(type, provider.create(new EntityRendererProvider.Context())));
    }

    /** render: draws the entity with its type's renderer, as full-bright at the current frame. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> void render(E entity, float yaw, float partialTicks, PoseStack stack, MultiBufferSource buffers) {
        EntityRenderer<E> renderer = (EntityRenderer<E>) renderers.get(entity.m_6095_());
        if (renderer == null) throw new IllegalStateException("No entity renderer registered for " + entity.m_6095_().m_20675_());
        renderer.render(entity, yaw, partialTicks, stack, buffers, 15728880);
    }
}
