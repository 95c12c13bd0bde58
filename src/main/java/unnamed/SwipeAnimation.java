package unnamed;

import android.animation.ValueAnimator;

/**
 * An animation of a SwipeContainer's scroll position: the scroller's settle back into bounds. A
 * TransitionHolder.TransitionState holds one for its transition.
 */
class SwipeAnimation extends ValueAnimator {
}
