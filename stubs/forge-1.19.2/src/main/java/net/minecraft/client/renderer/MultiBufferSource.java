// Stand-in for Minecraft 1.19.2's MultiBufferSource: where renderers would draw; nothing renders, so renderers print one line instead.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
