package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.OverScroller;

/**
 * The scroll position of a SwipeContainer, in cards (see ViewTransformer). Flings run on an
 * OverScroller in pixels (scroll units); a position left outside the bounds is animated back.
 */
class SwipeScroller {
    static final int SETTLE_DURATION = 250;

    SwipeContainer container;
    SwipeConfig config;
    OverScroller flinger;
    SwipeAnimation animator;
    float position;

    SwipeScroller(Context context, SwipeContainer container, SwipeConfig config) {
        this.container = container;
        this.config = config;
        flinger = new OverScroller(context);
    }

    float getPosition() {
        return position;
    }

    /** Moves the stack: every card is placed again for the new position. */
    void setPosition(float position) {
        this.position = position;
        container.placeCards();
    }

    int toScrollUnits(float position) {
        return Math.round(position * container.transformer.spacing);
    }

    /** True while a fling is still moving the stack. */
    boolean isFlinging() {
        return !flinger.isFinished();
    }

    void stopFling() {
        flinger.forceFinished(true);
    }

    void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    boolean isOutOfBounds() {
        return position < container.transformer.minBound || position > container.transformer.maxBound;
    }

    /** How far the position lies past the nearer bound; 0 within the bounds. */
    float getOverflow(float position) {
        ViewTransformer transformer = container.transformer;
        if (position < transformer.minBound) {
            return transformer.minBound - position;
        } else if (position > transformer.maxBound) {
            return position - transformer.maxBound;
        }
        return 0;
    }

    /** Animates a position outside the bounds back to the nearer bound; within them, nothing. */
    void settle() {
        ViewTransformer transformer = container.transformer;
        float target = Math.max(transformer.minBound, Math.min(transformer.maxBound, position));
        if (Float.compare(target, position) == 0) {
            return;
        }
        stopAnimation();
        animator = new SwipeAnimation();
        animator.setFloatValues(position, target);
        animator.setDuration(SETTLE_DURATION);
        animator.setInterpolator(config.interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPosition((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
