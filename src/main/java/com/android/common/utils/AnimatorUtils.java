package com.android.common.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Half turns about the view's centre for an arrow icon; the end state is kept.
 */
public class AnimatorUtils {
    private static final long DURATION = 200L;

    /**
     * 0 to 180 degrees: a down arrow turns to point up.
     */
    public static Animation createRotateUpAnim() {
        return createRotate(0f, 180f);
    }

    /**
     * 180 back to 0 degrees.
     */
    public static Animation createRotateDownAnim() {
        return createRotate(180f, 0f);
    }

    private static Animation createRotate(float from, float to) {
        RotateAnimation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(DURATION);
        anim.setFillAfter(true);
        return anim;
    }
}
