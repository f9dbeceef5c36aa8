/*
 * Lays out a StatusBarConstraintLayout inside a CoordinatorLayout so that its top area clears the
 * system bars. onApplyWindowInsets keeps the latest insets and hands them to StatusBarManager.
 * onMeasureChild then pads the child's topLayout using the left and right system window insets and
 * the status bar height reported by StatusBarManager. Until insets arrive, no padding is applied.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.StatusBarConstraintLayout
import net.daum.android.webtoon.ui.StatusBarManager

class ViewerBehavior(ctx: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<StatusBarConstraintLayout>(ctx, attrs) {
    private val TAG = "ViewerBehavior"
    private var DEBUG = false

    private var insets: WindowInsetsCompat? = null

    override fun onApplyWindowInsets(coordinatorLayout: CoordinatorLayout, child: StatusBarConstraintLayout, insets: WindowInsetsCompat): WindowInsetsCompat {
        if(DEBUG) Log.e(TAG, "onApplyWindowInsets - hasInsets : ${insets.hasInsets()}, insetTop : ${insets.systemWindowInsetTop}, stable : ${insets.stableInsetTop}, cutout : ${insets.displayCutout}")

        // This is stored for onMeasureChild, which skips padding while it is null.
        this.insets = insets
        StatusBarManager.getInstance().setInsetsForRotate(insets)

        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }


    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: StatusBarConstraintLayout,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        if(DEBUG) Log.e(TAG, "onMeasureChild parent height : ${parent.measuredHeight}")

        insets?.let {
            val sbh = StatusBarManager.getInstance().getStatusBarHeightForRotate()

            val topLayout = child.findViewById<View>(R.id.topLayout)
            // The top padding comes from StatusBarManager rather than the inset itself, and the
            // bottom padding is always 0.
            topLayout.setPadding(it.systemWindowInsetLeft, sbh, it.systemWindowInsetRight, 0)
        }

        // Returning false tells CoordinatorLayout to measure the child with its default logic
        // after the padding change.
        return false
    }

}
