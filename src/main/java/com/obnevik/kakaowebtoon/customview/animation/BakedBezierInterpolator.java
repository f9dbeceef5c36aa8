package com.obnevik.kakaowebtoon.customview.animation;

import android.view.animation.Interpolator;

/**
 * Interpolator along a cubic bezier curve from (0,0) to (1,1) with the control points (0.4, 0)
 * and (0.2, 1): a fast-out, slow-in ease. The curve is baked once into a table of values sampled
 * at regular x steps, and getInterpolation reads the table with linear interpolation between two
 * samples. One shared instance, since it holds no state.
 */
public final class BakedBezierInterpolator implements Interpolator {

    private static final float P1_X = 0.4f;
    private static final float P1_Y = 0f;
    private static final float P2_X = 0.2f;
    private static final float P2_Y = 1f;

    /** Samples at x = 0, 0.01, ..., 1. */
    private static final float[] VALUES = bake(101);
    private static final float STEP_SIZE = 1f / (VALUES.length - 1);

    private static final BakedBezierInterpolator INSTANCE = new BakedBezierInterpolator();

    public static BakedBezierInterpolator getInstance() {
        return INSTANCE;
    }

    private BakedBezierInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        // The ends are exact, and input outside 0..1 is held at the ends.
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }

        int position = Math.min((int) (input * (VALUES.length - 1)), VALUES.length - 2);
        float quantized = position * STEP_SIZE;
        float difference = input - quantized;
        float weight = difference / STEP_SIZE;

        return VALUES[position] + weight * (VALUES[position + 1] - VALUES[position]);
    }

    /**
     * y of the curve at count regular x steps. For each x, the curve parameter t is found by
     * bisection, since x(t) only grows on 0..1 for these control points.
     */
    private static float[] bake(int count) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            double x = (double) i / (count - 1);
            double low = 0.0;
            double high = 1.0;
            double t = x;
            for (int step = 0; step < 40; step++) {
                t = (low + high) / 2.0;
                if (bezier(t, P1_X, P2_X) < x) {
                    low = t;
                } else {
                    high = t;
                }
            }
            values[i] = (float) bezier(t, P1_Y, P2_Y);
        }
        values[0] = 0f;
        values[count - 1] = 1f;
        return values;
    }

    /** One coordinate of the cubic bezier with end points 0 and 1. */
    private static double bezier(double t, double p1, double p2) {
        double u = 1.0 - t;
        return 3.0 * u * u * t * p1 + 3.0 * u * t * t * p2 + t * t * t;
    }
}
