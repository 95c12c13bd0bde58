package com.welsalor.browser.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The bars' slide-in animations, the reverse of MainActivity's slide-out ones (150 ms). Each call
 * gives a new animation, since callers set their own listener on it.
 */
public class AnimationManager {

    private static final AnimationManager sInstance = new AnimationManager();

    public static AnimationManager getInstance() {
        return sInstance;
    }

    /** The title bar slides down from above its place. */
    public Animation getTopBarShowAnimation() {
        return slideIn(-1.0f);
    }

    /** The bottom bar slides up from below its place. */
    public Animation getBottomBarShowAnimation() {
        return slideIn(1.0f);
    }

    private Animation slideIn(float fromY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(150);
        return animation;
    }
}
