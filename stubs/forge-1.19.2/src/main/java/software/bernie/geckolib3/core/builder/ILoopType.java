// Stand-in for GeckoLib 3's ILoopType: how an animation repeats.
package software.bernie.geckolib3.core.builder;

public interface ILoopType {
    enum EDefaultLoopTypes implements ILoopType {
        LOOP,
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME
    }
}
