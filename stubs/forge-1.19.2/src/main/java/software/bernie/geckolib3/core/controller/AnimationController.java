// Stand-in for GeckoLib 3's AnimationController: asks its predicate each frame which animation plays.
package software.bernie.geckolib3.core.controller;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;

public class AnimationController<T extends IAnimatable> {
    public interface IAnimationPredicate<P extends IAnimatable> {
        PlayState test(AnimationEvent<P> event);
    }

    private final T animatable;
    private final String name;
    private final IAnimationPredicate<T> predicate;
    private AnimationBuilder currentAnimation;

    public AnimationController(T animatable, String name, float transitionLengthTicks, IAnimationPredicate<T> predicate) {
        this.animatable = animatable;
        this.name = name;
        this.predicate = predicate;
    }

    public void setAnimation(AnimationBuilder builder) {
        this.currentAnimation = builder;
    }

    /** One frame: the predicate picks the animation; "stopped" when it returns STOP or sets none. */
    public String process() {
        PlayState state = predicate.test(new AnimationEvent<>(animatable, this));
        return name + ": " + (state == PlayState.CONTINUE && currentAnimation != null ? currentAnimation : "stopped");
    }
}
