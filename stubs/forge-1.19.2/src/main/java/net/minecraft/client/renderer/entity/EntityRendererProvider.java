// Stand-in for Minecraft 1.19.2's EntityRendererProvider: makes entity renderers; its Context is what a renderer is built with.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    // Nothing renders in this host, so the context carries no render machinery.
    class Context {
    }
}
