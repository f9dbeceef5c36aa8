package net.daum.android.webtoon.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The transition preview image. Like LogCoordinatorLayout, a RuntimeException thrown while drawing
 * (e.g. a recycled bitmap) is sent to Crashlytics and then rethrown unchanged.
 */
class LogImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (rex: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(rex)
            throw rex
        }
    }
}
