/*
 * Small independent helpers for Android views, fragment transactions, resources, colors and RxJava
 * disposables, compiled into one multifile Java facade class. The functions share no state and may
 * be called in any order; the view-tree helpers register listeners that fire on later layout or
 * draw passes rather than immediately.
 */
@file:JvmName("WebtoonFunctionKt")
@file:JvmMultifileClass

package net.daum.android.webtoon.framework.util

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.Response

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

inline fun <T : View> T.click(crossinline listener: (View) -> Unit): T =
    apply {
        // A null view passed to the click callback is ignored, so the listener always receives a
        // non-null View.
        setOnClickListener { view ->
            val holder = view ?: return@setOnClickListener
            listener(holder)
        }
    }

inline fun FragmentManager.transaction(
    prioritizesCommitNow: Boolean = false,
    crossinline operations: FragmentTransaction.() -> Unit
) {
    with(beginTransaction()) {
        operations()
        // commitNow applies the operations synchronously; commit only schedules them on the main
        // thread.
        if (prioritizesCommitNow) commitNow() else commit()
    }
}

// The listener stays registered, so the action runs before every draw.
inline fun <T : View> T.preDraw(crossinline action: T.() -> Unit) =
    viewTreeObserver.run {
        addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                action()
                // Returning true lets the current draw proceed.
                return true
            }
        })
    }

// Runs the action once, after the first layout pass.
inline fun <T : View> T.afterMeasured(crossinline action: T.() -> Unit) {
    viewTreeObserver.run {
        return addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed before the action runs, so a layout triggered by the
                // action does not run it again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        })
    }
}

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot) ?: throw NullPointerException()

fun setElevationCompat(view: View, elevation: Float) {
    view.elevation = elevation
}

// The request is created lazily, on subscription.
fun <T> checkConnect(request: () -> Single<Response<T>>): Single<Response<T>> =
    Single.defer { request.invoke() }

fun Resources.getColorStateListFromId(@ColorRes id: Int): ColorStateList =
    ResourcesCompat.getColorStateList(this, id, null) ?: throw NullPointerException()

fun Resources.getColorFromId(@ColorRes id: Int): Int =
    ResourcesCompat.getColor(this, id, null)

fun Resources.getDipToPx(dp: Float): Float =
    dp * (this.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT.toFloat())

fun stringColorToInt(
    stringColor: String?,
    defaultColor: Int = 0
): Int {
    return try {
        // Any exception thrown while parsing is caught, and defaultColor is returned instead.
        Color.parseColor(stringColor)
    } catch (error: Throwable) {
        defaultColor
    }
}

inline fun String.toUri(): Uri =
    Uri.parse(this)

fun getColorWithAlpha(color: Int, ratio: Float): Int {
    var newColor = 0
    // The existing alpha is multiplied by ratio and truncated, so alpha 255 with ratio 0.5 gives
    // 127.
    val alpha = (Color.alpha(color) * ratio).toInt()
    val r = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)

    newColor = Color.argb(alpha, r, g, b)
    return newColor
}
