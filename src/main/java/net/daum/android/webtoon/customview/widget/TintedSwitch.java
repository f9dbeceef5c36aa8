/*
 * Makes thumb and track tints of a SwitchCompat take effect on API 21 and lower by wrapping
 * drawables that don't support tinting. The work runs once in the constructor, after the base
 * constructor has applied the style attributes. The tint values read there are therefore the ones
 * from XML or the theme.
 */
package net.daum.android.webtoon.customview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.TintAwareDrawable;

/**
 *  Switch that wraps its thumb and track drawables on API 21 and below
 *  so that the tint list and tint mode are applied to them.
 */
public class TintedSwitch extends SwitchCompat {

    public TintedSwitch(Context context) {
        this(context, null);
    }

    public TintedSwitch(Context context, AttributeSet attrs) {
        // Defaults to the AppCompat switch style, so the theme's switch attributes apply when no
        // style is given.
        this(context, attrs, R.attr.switchStyle);
    }

    public TintedSwitch(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // Covers API levels up to and including LOLLIPOP; on newer levels the drawables stay as
        // the base class set them up.
        if( android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList thumbTintList = getThumbTintList();
            boolean hasThumbTint = thumbTintList != null;
            PorterDuff.Mode thumbTintMode = getThumbTintMode();
            boolean hasThumbTintMode = thumbTintMode != null;
            if (hasThumbTint || hasThumbTintMode) {
                Drawable thumbDrawable = getThumbDrawable();
                // A drawable that is already a TintAwareDrawable is left as it is, so each
                // drawable is wrapped at most once.
                if (!(thumbDrawable instanceof TintAwareDrawable)) {
                    thumbDrawable = DrawableCompat.wrap(thumbDrawable);
                    // The tint list and mode are set again after the drawable is replaced, because
                    // they must reach the new wrapper, which is what gets drawn.
                    setThumbDrawable(thumbDrawable);
                    if (hasThumbTint) {
                        setThumbTintList(thumbTintList);
                    }
                    if (hasThumbTintMode) {
                        setThumbTintMode(thumbTintMode);
                    }
                }
            }

            // The track goes through the same check, wrap and re-apply steps as the thumb, whether
            // or not the thumb had a tint.
            ColorStateList trackTintList = getTrackTintList();
            boolean hasTrackTint = trackTintList != null;
            PorterDuff.Mode trackTintMode = getTrackTintMode();
            boolean hasTrackTintMode = trackTintMode != null;
            if (hasTrackTint || hasTrackTintMode) {
                Drawable trackDrawable = getTrackDrawable();
                if (!(trackDrawable instanceof TintAwareDrawable)) {
                    trackDrawable = DrawableCompat.wrap(trackDrawable);
                    setTrackDrawable(trackDrawable);
                    if (hasTrackTint) {
                        setTrackTintList(trackTintList);
                    }
                    if (hasTrackTintMode) {
                        setTrackTintMode(trackTintMode);
                    }
                }
            }
        }
    }
}
