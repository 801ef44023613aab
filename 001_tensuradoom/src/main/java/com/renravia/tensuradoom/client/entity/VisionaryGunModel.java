/*
 * Points the GeckoLib model for VisionaryGunEntity at fixed geometry, texture and animation files
 * in the tensuradoom namespace.
 */
package com.renravia.tensuradoom.client.entity;

import com.renravia.tensuradoom.common.entity.VisionaryGunEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class VisionaryGunModel extends AnimatedGeoModel<VisionaryGunEntity> {
    @Override
    public ResourceLocation getModelResource(VisionaryGunEntity entity) {
        // All three getters ignore the entity argument, so every gun instance shares one set of
        // assets.
        return new ResourceLocation("tensuradoom", "geo/m4a1.geo.json");
    }
    @Override
    public ResourceLocation getTextureResource(VisionaryGunEntity entity) {
        return new ResourceLocation("tensuradoom", "textures/entity/m4a1.png");
    }
    @Override
    public ResourceLocation getAnimationResource(VisionaryGunEntity entity) {
        return new ResourceLocation("tensuradoom", "animations/m4a1.animation.json");
    }
}
