/*
 * Stand-in for com.valuepotion.sdk.util.DipUtils (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk.util;

import android.content.res.Resources;

public final class DipUtils {
    private DipUtils() {
    }

    /** dp to pixels at the screen's density, rounded to the nearest pixel. */
    public static int convertDipToPixel(double dip) {
        return (int) Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
