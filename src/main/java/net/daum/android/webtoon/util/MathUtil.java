package net.daum.android.webtoon.util;

import java.util.Random;

public class MathUtil {
    /** value가 min보다 작을 경우 min으로, value가 max보다 클 경우 max로 입력된다. */
    public static int minMax(final int value, final int min, final int max) {
        // Swapped bounds are reordered, so minMax(15, 10, 0) clamps to 0..10 and returns 10.
        if (max < min) {
            return minMax(value, max, min);
        }
        final int temp = Math.max(min, value);
        return Math.min(temp, max);
    }

    public static boolean isBetween(final int x, final int min, final int max) {
        return min <= x && x <= max;
    }

    /**
     * @param min 포함
     * @param max 포함
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        // nextInt needs a positive bound, so max must be at least min. For example, (3, 5) draws
        // 0..2 and adds 3.
        return rand.nextInt((max - min) + 1) + min;
    }
}
