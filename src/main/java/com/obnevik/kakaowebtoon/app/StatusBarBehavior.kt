package com.obnevik.kakaowebtoon.app

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat

/**
 * 상태바를 처리하기 위한 [CoordinatorLayout] 의 [CoordinatorLayout.Behavior]
 *
 * 편집 모드가 아니면 적용되는 인셋을 [StatusBarManager] 에 저장한다.
 *
 * 이후 [StatusBarManager.getStatusBarHeight] 을 사용하면 적당한 상태바 값을 사용할 수 있다.
 *
 * @see StatusBarManager
 */
@Suppress("PropertyName")
open class StatusBarBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<ViewGroup>(context, attrs) {

    override fun onApplyWindowInsets(
        coordinatorLayout: CoordinatorLayout,
        child: ViewGroup,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // In layout editor previews nothing is stored, so previews cannot overwrite the shared
        // StatusBarManager state.
        if (!coordinatorLayout.isInEditMode) {
            StatusBarManager.setInsets(insets)
        }
        // Insets are passed on unchanged; storing them consumes nothing.
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

    companion object {
        private const val TAG = "StatusBarBehavior"
        private const val DEBUG = false
    }
}
