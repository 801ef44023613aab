// Stand-in for GeckoLib 3's AnimationData: the controllers of one animated object.
package software.bernie.geckolib3.core.manager;

import java.util.ArrayList;
import java.util.List;

import software.bernie.geckolib3.core.controller.AnimationController;

public class AnimationData {
    private final List<AnimationController<?>> controllers = new ArrayList<>();

    public void addAnimationController(AnimationController<?> controller) {
        controllers.add(controller);
    }

    public List<AnimationController<?>> getAnimationControllers() {
        return controllers;
    }
}
