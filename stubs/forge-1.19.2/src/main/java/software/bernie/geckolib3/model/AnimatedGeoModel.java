// Stand-in for GeckoLib 3's AnimatedGeoModel: where an animatable's geometry, texture and animation files are.
package software.bernie.geckolib3.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.core.IAnimatable;

public abstract class AnimatedGeoModel<T extends IAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);
}
