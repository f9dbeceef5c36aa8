/*
 * Declares the renderer operations for the native ad template, plus a base class that exposes the
 * root's context, display density and theme, along with rounding dp-to-px helpers.
 */
package com.kakao.adfit.catalog

import android.content.Context

import com.kakao.adfit.ads.media.NativeAdTemplateLayout2

interface TemplateRenderer {

    fun resetLetterBox()

    fun setDarkTheme(darkTheme: Boolean)

    fun applyScaledTextSizes()

    abstract class TemplateRendererBase(
        root: NativeAdTemplateLayout2,
        private val darkTheme: Boolean,
    ) {
        val context: Context = root.context
        val density: Float
        val isDarkTheme: Boolean
            get() = darkTheme

        init {
            val displayMetrics = context.resources.displayMetrics
            density = displayMetrics.density
        }

        // Rounds half up and never returns below 1: 0dp gives 1px, and 0.5dp at density 3.0 gives
        // 2px.
        protected fun Int.dpToPx(): Int = Math.max((this * density + 0.5f).toInt(), 1)
        protected fun Float.dpToPx(): Int = Math.max((this * density + 0.5f).toInt(), 1)

        @JvmName("dpToPxOf")
        protected fun dpToPx(dp: Int): Int = dp.dpToPx()

        protected fun floatDpToPx(dp: Float): Int = dp.dpToPx()
    }
}
