/*
 * Coordinator behavior for a StatusBarConstraintLayout. It hands incoming window insets to
 * StatusBarManager. During measurement, it pads the child's gnbContainerLayout by the status bar
 * height on top and by the stored left and right insets. The padding uses whatever
 * StatusBarManager holds at measure time, so it reflects new insets only after onApplyWindowInsets
 * has stored them.
 */
package com.obnevik.kakaowebtoon.app.mypage

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout

class MyPageBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<StatusBarConstraintLayout>(context, attrs) {

    companion object {
        private const val DEBUG = false
        private const val TAG = "MyPageBehavior"
    }

    override fun onApplyWindowInsets(
        coordinatorLayout: CoordinatorLayout,
        child: StatusBarConstraintLayout,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The insets are stored before default handling, so the next measure pass reads the
        // current values.
        StatusBarManager.setInsets(insets)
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
        val statusBarHeight = StatusBarManager.getStatusBarHeight()
        // The child layout must contain this id; if the view is missing, the setPadding call below
        // throws.
        val gnbContainer = child.findViewById<View>(R.id.gnbContainerLayout)
        gnbContainer.setPadding(StatusBarManager.insetLeft, statusBarHeight, StatusBarManager.insetRight, 0)
        // Returning false lets CoordinatorLayout measure the child itself; setting the padding is
        // the only effect here.
        return false
    }
}
