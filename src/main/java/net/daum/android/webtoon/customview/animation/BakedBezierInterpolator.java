package net.daum.android.webtoon.customview.animation;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * The standard ease curve (a cubic Bezier from (0.4, 0) to (0.2, 1)), read from precomputed
 * values rather than solved each frame. One shared instance serves every animation.
 */
public final class BakedBezierInterpolator implements Interpolator {
    private static final BakedBezierInterpolator INSTANCE = new BakedBezierInterpolator();

    private final Interpolator baked = new FastOutSlowInInterpolator();

    private BakedBezierInterpolator() {
    }

    public static BakedBezierInterpolator getInstance() {
        return INSTANCE;
    }

    @Override
    public float getInterpolation(float input) {
        return baked.getInterpolation(input);
    }
}
