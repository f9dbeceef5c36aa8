/*
 * Converts a clock-style duration string into milliseconds in one static call. A null or empty
 * string gives 0. If parsing fails, the error is logged and the method returns whatever total it
 * had built before the failure.
 */
package com.kakao.adfit.duration;

import android.text.TextUtils;

import com.kakao.adfit.logging.AdLogger;

public abstract class DurationParser {

    // Parses "[[hh:]mm:]ss[.n]" into milliseconds; the part after the dot is added as is.
    public static long parseDuration(String time) {
        long duration = 0;
        if (TextUtils.isEmpty(time)) {
            return duration;
        }

        try {
            // The position must be greater than 0, so a leading dot such as ".5" is not split off;
            // the whole string goes to split, fails to parse and returns 0.
            int startOfMsec = time.indexOf('.');
            if (startOfMsec > 0) {
                // The digits after the dot are added unscaled, so "1:02.5" gives 5 + 62000 = 62005
                // ms, not 62500.
                duration = Integer.parseInt(time.substring(startOfMsec + 1));
                time = time.substring(0, startOfMsec);
            }

            String[] comp = time.split(":");
            // A string with more than three colon-separated parts matches no case, so only the
            // fraction, if any, is counted.
            switch (comp.length) {
                case 3: {
                    duration += (Integer.parseInt(comp[0]) * 3600000L);
                    duration += (Integer.parseInt(comp[1]) * 60000L);
                    duration += (Integer.parseInt(comp[2]) * 1000L);
                    break;
                }
                case 2: {
                    duration += (Integer.parseInt(comp[0]) * 60000L);
                    duration += (Integer.parseInt(comp[1]) * 1000L);
                    break;
                }
                case 1: {
                    duration += (Integer.parseInt(comp[0]) * 1000L);
                    break;
                }
            }
        } catch (Exception e) {
            AdLogger.warn("Invalid Duration");
        }

        return duration;
    }

}
