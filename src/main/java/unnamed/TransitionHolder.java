/*
 * Groups one transition's animation, size, bounds, running flag, transformer and update listener;
 * TransitionState only stores them.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class TransitionHolder {
    public static class TransitionState {
        SwipeAnimation animation;
        int width;
        int height;
        boolean animating;
        Rect bounds;
        ViewTransformer transformer;
        ValueAnimator.AnimatorUpdateListener updateListener;
    }
}
