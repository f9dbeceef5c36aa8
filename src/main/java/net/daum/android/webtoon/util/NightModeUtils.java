/*
 * Helpers that each pick the night or normal variant of a background, text color or image by the
 * isNightMode flag and apply it to the given view. Every setter catches any Exception thrown while
 * applying the value, logs only its message and returns normally. A failed call therefore leaves
 * the view unchanged, and the caller is not told.
 */
package net.daum.android.webtoon.util;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NightModeUtils {

    private final static Logger logger = LoggerFactory.getLogger(NightModeUtils.class);

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(View view, Drawable normalDrawable, Drawable nightDrawable, boolean isNightMode) {
        try {
            Drawable tempDrawable;
            if (isNightMode) {
                tempDrawable = nightDrawable;
            } else {
                tempDrawable = normalDrawable;
            }

            // setBackground exists from API 16 (Jelly Bean); older devices need the deprecated
            // setBackgroundDrawable, which does the same job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(tempDrawable);
            } else {
                view.setBackgroundDrawable(tempDrawable);
            }
        } catch (Exception e) {
            // Also reached for a null view, because the resulting NullPointerException is caught
            // here.
            logger.error(e.getMessage());
        }
    }

    public static void setTextColor(TextView view, int normalColor, int nightColor, boolean isNightMode) {
        int tempColor;
        if (isNightMode) {
            tempColor = nightColor;
        } else {
            tempColor = normalColor;
        }

        try {
            view.setTextColor(tempColor);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * The ColorStateList overload lets the text color follow view states such as pressed or
     * disabled, unlike the int overload.
     */
    public static void setTextColor(TextView view, ColorStateList normalColor, ColorStateList nightColor, boolean isNightMode) {
        ColorStateList tempColor;
        if (isNightMode) {
            tempColor = nightColor;
        } else {
            tempColor = normalColor;
        }

        try {
            view.setTextColor(tempColor);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    public static void setImageDrawable(ImageView view, Drawable normalDrawable, Drawable nightDrawable, boolean isNightMode) {
        Drawable tempDrawable;
        if (isNightMode) {
            tempDrawable = nightDrawable;
        } else {
            tempDrawable = normalDrawable;
        }

        try {
            view.setImageDrawable(tempDrawable);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Both colors are packed ARGB ints, not resource ids; passing a resource id here sets a wrong
     * color.
     */
    public static void setBackgroundColor(View view, int normalColor, int nightColor, boolean isNightMode) {
        int tempColor;
        if (isNightMode) {
            tempColor = nightColor;
        } else {
            tempColor = normalColor;
        }

        try {
            view.setBackgroundColor(tempColor);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
