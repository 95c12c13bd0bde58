/*
 * Turns one touch gesture on a single axis into swipe-to-dismiss. checkSwipeStart watches a
 * gesture until it moves past the touch slop, then handleTouch drags the found view, setting its
 * translation and a distance-based alpha fade. On release, finishSwipe either animates the view
 * off screen or back to zero. The callback supplies the view under the finger and is told when a
 * swipe starts, moves, settles, is cancelled or is released. The found view, the anchor coordinate
 * and the swiping flag are shared across these calls, so events must arrive in gesture order,
 * starting with a down.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SwipeDismisser {
    public static interface Callback {
        View findViewAt(MotionEvent motionEvent);

        boolean canSwipe(View view);

        void onSwipeStart(View view);

        void onSwipeMove(View view, float translation);

        void onSettled(View view);

        void onSwipeCancelled(View view);

        void onDragReleased(View view);
    }

    private View swipeView;
    private static LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    /**
     * Fraction of the screen size the view may travel before it starts to fade; it is static and
     * mutable, so a change applies to every instance.
     */
    public static float ALPHA_FADE_START = 0.15f;
    private float initialTouch;
    private VelocityTracker velocityTracker;
    private int swipeDirection;
    private float minAlpha = 0.0f;
    private float density;
    private float touchSlop;
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;
    /**
     * Per-side switches for horizontal swipes: canSwipeStart covers translations at or below zero
     * and canSwipeEnd positive ones; a blocked side gives only rubber-band movement and never
     * dismisses.
     */
    public boolean canSwipeStart = true;
    public boolean canSwipeEnd = true;

    public SwipeDismisser(int direction, Callback callback, float density,
                          float touchSlop, SwipeConfig config) {
        this.callback = callback;
        swipeDirection = direction;
        velocityTracker = VelocityTracker.obtain();
        this.density = density;
        this.touchSlop = touchSlop;
        this.config = config;
    }

    private boolean swiping;
    Callback callback;

    private float getCoordinate(MotionEvent event) {
        return swipeDirection == HORIZONTAL ? event.getX() : event.getY();
    }

    private float getTranslation(View view) {
        return swipeDirection == HORIZONTAL ? view.getTranslationX() : view.getTranslationY();
    }

    private float getVelocity(VelocityTracker velocityTracker) {
        return swipeDirection == HORIZONTAL ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
    }

    private ObjectAnimator createTranslateAnimator(View view, float to) {
        return ObjectAnimator.ofFloat(view, swipeDirection == HORIZONTAL ? View.TRANSLATION_X : View.TRANSLATION_Y, to);
    }

    private float getCrossVelocity(VelocityTracker velocityTracker) {
        return swipeDirection == HORIZONTAL ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
    }

    private void setTranslation(View view, float translation) {
        if (swipeDirection == HORIZONTAL) {
            view.setTranslationX(translation);
        } else {
            view.setTranslationY(translation);
        }
    }

    SwipeConfig config;

    private float getScreenSize(View view) {
        final DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        return swipeDirection == HORIZONTAL ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * Alpha is 1 within ±15% of the screen size, then falls linearly over a further 65%, is
     * clamped to 0..1 and is raised to at least minAlpha. With a 1000 px screen, a translation of
     * 475 gives 1 - (475 - 150) / 650 = 0.5, and 800 or more gives 0; negative translations mirror
     * this.
     */
    float calculateAlpha(View view) {
        float viewSize = getScreenSize(view);
        float dismissGradientSize = 0.65f * viewSize;
        float translation = getTranslation(view);
        final float rawAlpha;
        if (translation >= ALPHA_FADE_START * viewSize) {
            rawAlpha = 1.0f - (translation - ALPHA_FADE_START * viewSize) / dismissGradientSize;
        } else if (translation < -ALPHA_FADE_START * viewSize) {
            rawAlpha = 1 + (translation + ALPHA_FADE_START * viewSize) / dismissGradientSize;
        } else {
            rawAlpha = 1;
        }
        float clampedAlpha = Math.max(Math.min(rawAlpha, 1.0f), 0.0f);
        return Math.max(minAlpha, clampedAlpha);
    }

    /**
     * Returns whether a swipe is under way. The raw action is compared, so the pointer down and up
     * actions of extra fingers match no case.
     */
    public boolean checkSwipeStart(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                swipeView = callback.findViewAt(event);
                // Cleared on every down so velocity reflects only the current gesture.
                velocityTracker.clear();
                if (swipeView != null) {
                    velocityTracker.addMovement(event);
                    initialTouch = getCoordinate(event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                swipeView = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (swipeView != null) {
                    velocityTracker.addMovement(event);
                    float coordinate = getCoordinate(event);
                    if (Math.abs(coordinate - initialTouch) > touchSlop) {
                        callback.onSwipeStart(swipeView);
                        swiping = true;
                        // Re-anchors so that coordinate minus initialTouch equals the view's
                        // current translation, which keeps the view from jumping by the slop: with
                        // translation 0 and a finger now at 112, later moves are measured from
                        // 112.
                        initialTouch = coordinate - getTranslation(swipeView);
                    }
                }
                break;
        }
        return swiping;
    }

    /**
     * Animates the view fully off screen along the axis. It goes in the direction of the velocity,
     * or, with zero velocity, in the direction of its current translation; a vertical view resting
     * at zero goes up. Alpha follows calculateAlpha each frame only when the callback allows
     * swiping, and returns to 1 after onSettled.
     */
    public void animateSettle(final View view, float velocity) {
        float viewSize = getScreenSize(view);
        float transFinish;
        final boolean canSwipe = callback.canSwipe(view);
        if (velocity < 0 || (velocity == 0 && getTranslation(view) < 0) ||
                (velocity == 0 && getTranslation(view) == 0 && swipeDirection == VERTICAL)) {
            transFinish = -viewSize;
        } else {
            transFinish = viewSize;
        }
        int duration;

        // Duration is the remaining distance at the release speed, in ms, capped at 150: 600 px
        // left at 3000 px/s gives 200, so 150 is used; zero velocity uses a fixed 75 ms.
        if (velocity != 0) {
            duration = Math.min(150, (int) (1000 * Math.abs(transFinish - getTranslation(view)) / Math.abs(velocity)));
        } else {
            duration = 75;
        }
        ValueAnimator anim = createTranslateAnimator(view, transFinish);
        anim.setInterpolator(LINEAR_INTERPOLATOR);
        anim.setDuration(duration);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onSettled(view);
                if (canSwipe) {
                    view.setAlpha(1.0f);
                }
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (canSwipe) {
                    view.setAlpha(calculateAlpha(view));
                }
            }
        });
        anim.start();
    }

    /**
     * Slides the view back to translation 0 over 250 ms with the configured interpolator,
     * reporting each frame through onSwipeMove and calling onSwipeCancelled at the end.
     */
    private void animateReset(final View view, float velocity) {
        final boolean canSwipe = callback.canSwipe(view);
        ValueAnimator anim = createTranslateAnimator(view, 0);
        anim.setDuration(250);
        anim.setInterpolator(config.interpolator);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (canSwipe) {
                    view.setAlpha(calculateAlpha(view));
                }
                callback.onSwipeMove(view, getTranslation(view));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (canSwipe) {
                    view.setAlpha(1.0f);
                }
                callback.onSwipeCancelled(view);
            }
        });
        anim.start();
    }

    /**
     * Until a swipe has started, the event goes through checkSwipeStart, and the return value says
     * whether a candidate view exists so the caller keeps sending the gesture. Once swiping, moves
     * drag the view, and up or cancel hand over to finishSwipe; the event is then always reported
     * as handled.
     */
    public boolean handleTouch(MotionEvent event) {
        if (!swiping && !checkSwipeStart(event)) {
            return swipeView != null;
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeView != null) {
                    finishSwipe(velocityTracker);
                }
                break;

            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_MOVE:
                if (swipeView != null) {
                    float translation = getCoordinate(event);
                    translation -= initialTouch;
                    moveView(translation);
                    callback.onSwipeMove(swipeView, translation);
                }
                break;
        }
        return true;
    }

    /**
     * Follows the finger on an allowed side; on a blocked side the view resists instead, reaching
     * at most 15% of the screen size. With a 1000 px screen a drag of 500 gives 150 × sin(π/4) ≈
     * 106, and anything at or past 1000 is held at ±150.
     */
    private void moveView(float translation) {
        if (canSwipeDirection(translation)) {
            // Allowed direction, follow the finger
            setTranslation(swipeView, translation);
        } else {
            float viewSize = getScreenSize(swipeView);
            float resistanceLimit = 0.15f * viewSize;
            if (Math.abs(translation) >= viewSize) {
                // Clamp to the resistance limit
                translation = translation > 0 ? resistanceLimit : -resistanceLimit;
            } else {
                // Sine curve
                float fraction = translation / viewSize; // -1 (left) to 1 (right)
                float sinFactor = (float) Math.sin(fraction * Math.PI / 2);
                translation = resistanceLimit * sinFactor;
            }
            setTranslation(swipeView, translation);
        }
        swipeView.setAlpha(calculateAlpha(swipeView));
    }

    /**
     * Vertical swipes are allowed in both directions; horizontal ones follow canSwipeStart for
     * zero or negative translation and canSwipeEnd for positive.
     */
    private boolean canSwipeDirection(float translation) {
        if (swipeDirection != HORIZONTAL) return true;
        if (translation <= 0) {
            return canSwipeStart;
        } else {
            return canSwipeEnd;
        }
    }

    /**
     * Velocity is in px/s, capped at 2000 × density. A dismiss needs swiping allowed for both the
     * view and the side, plus either a translation beyond 60% of the screen or a fling faster than
     * 100 × density px/s. That fling must also outpace the cross axis and point the same way as
     * the translation. With density 2, a release at 500 px/s with a cross speed of 100 px/s and a
     * translation of 50 dismisses by velocity.
     */
    private void finishSwipe(VelocityTracker velocityTracker) {
        velocityTracker.computeCurrentVelocity(1000, 2000 * density);
        float velocity = getVelocity(velocityTracker);
        float crossVelocity = getCrossVelocity(velocityTracker);
        final float velocityThresholdPx = 100 * density;
        float translation = getTranslation(swipeView);
        // Decide whether we've gone far enough to dismiss, or if we should reset
        boolean dismissForDistance = Math.abs(translation) > .6 * getScreenSize(swipeView);
        boolean dismissForVelocity = Math.abs(velocity) > velocityThresholdPx &&
                Math.abs(velocity) > Math.abs(crossVelocity) &&
                (velocity > 0) == (translation > 0);
        boolean dismiss = callback.canSwipe(swipeView) && canSwipeDirection(translation) &&
                (dismissForDistance || dismissForVelocity);
        if (dismiss) {
            // Only a velocity-based dismiss passes its velocity; otherwise 0 lets animateSettle
            // pick the side from the translation.
            animateSettle(swipeView, dismissForVelocity ? velocity : 0);
        } else {
            callback.onDragReleased(swipeView);
            animateReset(swipeView, velocity);
        }
    }
}
