// Stand-in for the AdFit SDK's view helpers (com.kakao.adfit.util.AdViewUtils) used by the ad
// templates: colours, sizes, margins and preparing a layout for new children.
package com.kakao.adfit.util

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

object AdViewUtils {
    @JvmStatic
    fun getColor(view: View, @ColorRes colorRes: Int): Int = ContextCompat.getColor(view.context, colorRes)

    @JvmStatic
    fun getDrawable(view: View, @DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(view.context, drawableRes)

    @JvmStatic
    fun setTextColorRes(view: TextView, @ColorRes colorRes: Int) {
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }

    @JvmStatic
    fun clearBackground(view: View) {
        view.background = null
    }

    /** Takes the view out of its parent, so a template can place it anew. */
    @JvmStatic
    fun checkView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /** Empties a container before a template builds its children. */
    @JvmStatic
    fun prepareContainer(container: ViewGroup) {
        container.removeAllViews()
    }

    @JvmStatic
    fun setupLayout(layout: ViewGroup) = prepareContainer(layout)

    @JvmStatic
    fun resetLayout(layout: ViewGroup) = prepareContainer(layout)

    @JvmStatic
    fun isNightMode(view: View): Boolean =
        view.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkMode(view: View): Boolean = isNightMode(view)

    /** Text size in pixels. */
    @JvmStatic
    fun setTextSize(view: TextView, px: Float) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }

    /** Text size in pixels, following the user's font scale. */
    @JvmStatic
    fun setTextSizeScaled(view: TextView, px: Float) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * view.resources.configuration.fontScale)
    }

    /**
     * Puts the view's top [top] pixels below its parent's top; with [baseline] the text baseline is
     * placed there instead.
     */
    @JvmStatic
    @JvmOverloads
    fun setTopMargin(view: View, top: Float, baseline: Int = 0) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = (top - baseline).roundToInt()
            view.layoutParams = it
        }
    }

    /** Places a text view so its first baseline lies [baseline] pixels below its top margin. */
    @JvmStatic
    fun alignBaseline(view: TextView, baseline: Float) {
        val ascent = -view.paint.fontMetricsInt.ascent
        setTopMargin(view, baseline, ascent + view.paddingTop)
    }

    @JvmStatic
    fun setPaddingPx(view: View, px: Int) {
        view.setPadding(px, view.paddingTop, px, view.paddingBottom)
    }

    @JvmStatic
    fun setPaddingAll(view: View, px: Int) {
        view.setPadding(px, px, px, px)
    }
}
