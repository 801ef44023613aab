/*
 * Draws VisionaryGunEntity through GeckoLib using VisionaryGunModel, and attaches itself to the
 * entity type when the client mod bus fires the renderer registration event. Before the standard
 * GeckoLib render runs, the pose stack is turned by the entity's target rotation when it has one.
 * The m_85836_ and m_85849_ calls enclose both the rotation and the draw.
 */
package com.renravia.tensuradoom.client.entity;

import com.renravia.tensuradoom.common.entity.VisionaryGunEntity;
import com.renravia.tensuradoom.common.registration.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

/**
 * Renderer for the {@link VisionaryGunEntity}.
 */
@Mod.EventBusSubscriber(modid = "tensuradoom", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VisionaryGunRenderer extends GeoEntityRenderer<VisionaryGunEntity> {
    /**
     * Subscribed on the client mod bus only; the constructor reference is the factory the game
     * calls with a rendering context.
     */
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.VISIONARY_GUN.get(), VisionaryGunRenderer::new);
    }

    /**
     * Constructor for the VisionaryGunRenderer.
     * @param renderManager The entity rendering context.
     */
    public VisionaryGunRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VisionaryGunModel());
    }

    /**
     * Repeats the texture path from VisionaryGunModel.getTextureResource as a separate literal, so
     * both must name the same file.
     */
    @Override
    public ResourceLocation getTextureLocation(VisionaryGunEntity entity) {
        return new ResourceLocation("tensuradoom", "textures/entity/m4a1.png");
    }

    /**
     * Renders the Visionary Gun, rotated toward the entity's target rotation when one is set.
     */
    @Override
    public void render(
            VisionaryGunEntity entity,
            float entityYaw,
            float partialTicks,
            PoseStack stack,
            MultiBufferSource bufferIn,
            int packedLightIn
    ) {
        stack.m_85836_();

        // Apply yaw (y) then pitch (x) of the entity's target rotation, in degrees
        if (entity.getTargetRotation() != null) {
            // Each rotation multiplies onto the current pose, so the turn on the next line happens
            // in the frame this one has already turned, and swapping the two lines gives a
            // different orientation. The double components are narrowed to float.
            stack.m_85845_(Vector3f.f_122225_.m_122240_((float) entity.getTargetRotation().f_82480_));
            stack.m_85845_(Vector3f.f_122223_.m_122240_((float) entity.getTargetRotation().f_82479_));
        }

        super.render(entity, entityYaw, partialTicks, stack, bufferIn, packedLightIn);

        stack.m_85849_();
    }
}
