/*
 * Reports any RuntimeException thrown while drawing a child to Crashlytics, then rethrows it, so
 * drawing failures leave a recorded report and still propagate as before.
 */
package net.daum.android.webtoon.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.daum.android.webtoon.R

class LogCoordinatorLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.coordinatorLayoutStyle
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        return try {
            super.drawChild(canvas, child, drawingTime)
        } catch (rex: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(rex)
            // Rethrowing keeps the normal crash behaviour; the recording only adds a logged copy
            // before the exception leaves drawChild.
            throw rex
        }
    }
}
