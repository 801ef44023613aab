// Stand-in for GeckoLib 3's AnimationBuilder: a queue of named animations with their loop types.
package software.bernie.geckolib3.core.builder;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final List<String> animations = new ArrayList<>();

    public AnimationBuilder addAnimation(String animationName, ILoopType loopType) {
        animations.add(animationName + " (" + loopType + ")");
        return this;
    }

    @Override
    public String toString() {
        return String.join(", ", animations);
    }
}
