/*
 * Provides Android UI helpers for dp, sp and pixel conversion, status bar height, XML attribute
 * sets, tablet detection and color lookups. The color lookups take resources, theme attributes or
 * hex strings. Unit conversions read the system Resources' display metrics, not a Context, so
 * per-context configuration overrides do not affect them. Color helpers go through ContextCompat
 * or ResourcesCompat. The hex-string parsers fall back to a default color instead of throwing.
 */
package com.jalvania.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.util.Xml

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.jalvania.android.R

import org.xmlpull.v1.XmlPullParser

/**
 * Read on every access, so each conversion uses the current system density.
 */
private val density: Float
    get() = Resources.getSystem().displayMetrics.density

/**
 * Truncates toward zero: 10 dp at density 2.75 gives 27.5, returned as 27.
 */
val Int.dpToPx: Int
    get() {
        return (this * density).toInt()
    }

/**
 * Also truncates: 27 px at density 2.75 gives about 9.8, returned as 9, so a round trip through
 * dpToPx and pxToDp can lose a unit.
 */
val Int.pxToDp: Int
    get() {
        return (this / density).toInt()
    }

val Float.dpToPx: Float
    get() {
        return this * density
    }

val Float.pxToDp: Float
    get() {
        return this / density
    }

/**
 * SP scaling applies the system font scale as well as density; the float result is truncated to
 * Int.
 */
val Int.spToPx: Int
    get() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), Resources.getSystem().displayMetrics).toInt()
    }

val Float.spToPx: Float
    get() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
    }

fun Resources.statusBarPixelSize(): Int {
    // getIdentifier returns 0 when the named dimen does not exist, and takeIf turns that 0 into
    // null.
    val identifier = getIdentifier("status_bar_height", "dimen", "android")
    val resId = identifier.takeIf { it > 0 }
    // The fallback assumes a 24 dp bar, so at density 3.0 it returns 72 px.
    return if (resId != null) getDimensionPixelSize(resId) else (24 * displayMetrics.density).toInt()
}

fun Resources.getAttributeSetFromXml(id: Int): AttributeSet = getXml(id).run {
    var type: Int
    while (true) {
        // Advances past the prolog and any leading events so the returned set reads the root
        // element's attributes; with no start tag the loop stops at END_DOCUMENT.
        type = next()
        if ((type == XmlPullParser.START_TAG || type == XmlPullParser.END_DOCUMENT)) {
            break
        }
    }
    Xml.asAttributeSet(this)
}

fun Resources.isTablet(): Boolean {
    return getBoolean(R.bool.isTablet)
}

fun colorStateListOf(vararg mapping: Pair<IntArray, Int>): ColorStateList {
    // Each pair is one state set and its color, kept in order; ColorStateList uses the first entry
    // whose states match, so a catch-all empty array belongs last.
    val (states, colors) = mapping.asIterable().unzip()
    return ColorStateList(states.toTypedArray(), colors.toIntArray())
}

fun Context.colorFromId(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Resources.colorFromId(@ColorRes id: Int): Int = ResourcesCompat.getColor(this, id, null)

@ColorInt
fun Context.colorFromAttr(@AttrRes id: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(id, value, true)
    // Prefers the referenced resource id; when the attribute holds no reference, value.data is
    // the color itself.
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

fun Context.colorStateListFromId(@ColorRes id: Int) = ContextCompat.getColorStateList(this, id)

fun Resources.colorStateListFromId(@ColorRes colorRes: Int) = ResourcesCompat.getColorStateList(this, colorRes, null)

/**
 * Html Color String(#FF0000)을 Color Int ( 0xFF0000 )으로 변환
 */
fun String?.stringColorToInt(defaultColor: String): Int {
    // The default string goes through Color.parseColor before the receiver is looked at, so a
    // malformed default throws even when the receiver is valid.
    return this.stringColorToInt(Color.parseColor(defaultColor))
}

/**
 * Null, empty or unparseable input returns defaultColor; a string without '#' gets one prepended,
 * so "FF0000" parses the same as "#FF0000".
 */
fun String?.stringColorToInt(defaultColor: Int = Color.BLACK): Int {
    var resColor = defaultColor
    if (!this.isNullOrEmpty()) {
        try {
            resColor = if (this.contains("#")) {
                Color.parseColor(this)
            } else {
                Color.parseColor("#$this")
            }
        } catch (e: Throwable) {
            // invalid color string: keep the default color
        }
    }
    return resColor
}
