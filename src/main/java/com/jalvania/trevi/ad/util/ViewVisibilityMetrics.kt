/*
 * Holds a view's full size together with its global visible rectangle.
 */
package com.jalvania.trevi.ad.util

import android.graphics.Rect

internal data class ViewVisibilityMetrics(
    val viewWidth: Int,
    val viewHeight: Int,
    val visibleRect: Rect,
)
