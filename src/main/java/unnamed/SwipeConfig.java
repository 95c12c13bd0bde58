package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Tuning shared by a SwipeContainer's touch handler, its scroller and the card dismisser.
 */
class SwipeConfig {
    /** Eases a swiped card back to its place and the stack back into its bounds. */
    TimeInterpolator interpolator = new DecelerateInterpolator();
    /**
     * How far past a bound the stack can be dragged, in scroll positions (cards). The drag is damped
     * the nearer it gets to this.
     */
    float maxOverscroll = 0.5f;
}
