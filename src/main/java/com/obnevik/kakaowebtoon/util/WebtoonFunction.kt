/*
 * Extension helpers for Android views, layout params, colors, resources and nullable values. Most
 * are inline one-line wrappers, but several defer work until the view tree reports a pass:
 * afterMeasured runs a block once the view has a non-zero size. The max-width padding helpers use
 * afterMeasured to center content on tablets or in landscape when the width is not yet known.
 */
package com.obnevik.kakaowebtoon.util

import android.content.ContentResolver
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.AnyRes
import androidx.annotation.FloatRange
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.obnevik.kakaowebtoon.env.R
import kotlin.math.roundToInt

/** Utility Functions */
@JvmSynthetic
inline fun <T : View> T.afterMeasured(useSafeRemove: Boolean = false, crossinline f: T.() -> Unit) {
    // With useSafeRemove the listener is dropped on the first layout pass even if the size is
    // still zero, so f may never run. Otherwise it stays attached until both dimensions are
    // positive, then runs f once.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (useSafeRemove) viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (measuredWidth > 0 && measuredHeight > 0) {
                if (!useSafeRemove) viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

@JvmSynthetic
inline fun Rect.calculateGridItemOffset(
    spanIndex: Int,
    spanCount: Int,
    xPadding: Int
) {
    // Example with xPadding 12 and spanCount 3: index 0 gives left 0 and right 8, index 1 gives 4
    // and 4, index 2 gives 8 and 0. Integer division truncates, and top and bottom are left
    // untouched.
    val l = xPadding * spanIndex / spanCount
    val r = xPadding - (spanIndex + 1) * xPadding / spanCount
    left = l
    right = r
}

@JvmSynthetic
inline fun <T : View> T.click(crossinline action: (View) -> Unit): T {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The non-null assertion throws if the listener is handed a null view.
            action(v!!)
        }
    })

    // Returning the receiver lets calls be chained.
    return this
}

/**
 * Returns first element which can be cast to [E] on this array or returns null if not such an element was found.
 */
@JvmSynthetic
inline fun <T, reified E : T> Array<T>.findCast(clazz: Class<E>): E? {
    // The reified check picks the first match in array order, and clazz.cast returns it typed as
    // E.
    for (element in this) if (element is E) return clazz.cast(element)
    return null
}

@JvmSynthetic
inline fun <T> SparseArray<T>.forEachIndexed(action: (index: Int, value: T) -> Unit) {
    for (index in 0 until this.size()) {
        val value = this.valueAt(index)
        // index is the position from 0 to size minus 1, not the sparse key stored with the value.
        action(index, value as T)
    }
}

/**
 * Alpha 0.5 gives 127.5, which rounds to 128. The receiver's own alpha is discarded.
 */
@JvmSynthetic
inline fun Int.getColorWithAlpha(@FloatRange(from = 0.0, to = 1.0) alphaOpacity: Float) = Color.argb((255 * alphaOpacity).roundToInt(), Color.red(this),
    Color.green(this), Color.blue(this))

@JvmSynthetic
inline fun Any?.ifNull(block: () -> Unit) {
    if(this == null) {
        block.invoke()
    }
}

@JvmSynthetic
inline fun ViewGroup.inflate(@LayoutRes layoutResId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, attachToRoot)
}

@JvmSynthetic
inline fun Any?.isNull(): Boolean {
    return this == null
}

@JvmSynthetic
inline fun <reified T : ViewGroup.LayoutParams> View.layoutParams(block: T.() -> Unit) {
    // If the params are null or of another type, the block is silently skipped.
    if (layoutParams is T) block(layoutParams as T)
}

@JvmSynthetic
inline fun View.margin(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    // A null argument leaves that margin as it was.
    layoutParams<ViewGroup.MarginLayoutParams> {
        left?.let { leftMargin = it }
        top?.let { topMargin = it }
        right?.let { rightMargin = it }
        bottom?.let { bottomMargin = it }
    }
}

@JvmSynthetic
inline fun Fragment.onCompatBackPressed() {
    activity?.apply {
        // Nothing runs when the fragment has no activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            onBackPressed()
        }
    }
}

@JvmSynthetic
inline fun <T : View> T.preDraw(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removing the listener before f makes it fire once. Returning false cancels the
            // current draw.
            viewTreeObserver.removeOnPreDrawListener(this)
            f()
            return false
        }
    })
}

@JvmSynthetic
inline fun Any?.printToLog(tag: String = "DEBUG_LOG") {
    // A null receiver logs the text "null".
    Log.d(tag, this.toString())
}

@JvmSynthetic
inline fun Resources.resourceUri(@AnyRes resourceId: Int): Uri {
    // Produces an android.resource URI made of the package, type and entry name.
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(getResourcePackageName(resourceId))
        .appendPath(getResourceTypeName(resourceId))
        .appendPath(getResourceEntryName(resourceId))
        .build()
}

@JvmSynthetic
fun ViewGroup.setMaxWidthOrDefaultPadding(padding:Int = 0, customMaxWidth: Int = 0) {
    // On a phone in portrait, only fixed side padding is applied.
    if (!UiUtils.isTablet(context) && !UiUtils.isLandscape(context)) {
        this.setPadding(padding, 0, padding, 0)
    } else {
        this.afterMeasured {
            val maxWidth = if (customMaxWidth == 0) {
                resources.getDimensionPixelSize(R.dimen.max_width)
            } else {
                customMaxWidth
            }
            // Width 1200, maxWidth 800 and padding 16 give (1200 - 800) / 2 + 16 = 216 on each
            // side. If width does not exceed maxWidth, padding is left unchanged.
            if (this.width > maxWidth) {
                val padding = (this.width - maxWidth) / 2 + padding
                this.setPadding(padding, 0, padding, 0)
            }
        }
    }
}

@JvmSynthetic
fun ViewGroup.setMaxWidthPadding(padding:Int = 0, customMaxWidth: Int = 0, windowWidth : Int = 0) {
    // On a phone in portrait this does nothing.
    if(UiUtils.isTablet(context) || UiUtils.isLandscape(context)) {
        val maxWidth = if (customMaxWidth == 0) {
            resources.getDimensionPixelSize(R.dimen.max_width)
        } else {
            customMaxWidth
        }
        // A known window width applies padding at once, without waiting for layout.
        if(windowWidth > 0) {
            if (windowWidth > maxWidth) {
                val padding = (windowWidth - maxWidth) / 2 + padding
                this.setPadding(padding, 0, padding, 0)
            }
        } else {
            this.afterMeasured {
                if (this.width > maxWidth) {
                    val padding = (this.width - maxWidth) / 2 + padding
                    this.setPadding(padding, 0, padding, 0)
                }
            }
        }
    }
}

@JvmSynthetic
fun String?.toUri(): Uri {
    return if (this == null) Uri.EMPTY else Uri.parse(this)
}

@JvmSynthetic
fun Boolean?.toYN(): String {
    // Both null and false map to "N".
    return if (this == true) "Y" else "N"
}
