// Stand-in for Forge's EntityRenderersEvent: posted on mod buses while the client builds its entity renderers.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers;

        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
            this.providers = providers;
        }

        /**
         * Stores the provider in the constructor's map, unlike Forge, which registers it with
         * vanilla EntityRenderers.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            providers.put(entityType, provider);
        }
    }
}
