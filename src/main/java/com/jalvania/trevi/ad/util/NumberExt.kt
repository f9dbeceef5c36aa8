/*
 * Converts dp to pixels with the system display density, read once; dpToPx truncates toward zero.
 */
package com.jalvania.trevi.ad.util

import android.content.res.Resources

private val density = Resources.getSystem().displayMetrics.density

internal fun Int.dpToPxFloat() = this * density

internal fun Int.dpToPx() = dpToPxFloat().toInt()

internal fun Float.dpToPxFloat() = this * density
