package com.jalvania.trevi.ad.ui.view

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * 배너 광고 뷰의 생명주기를 관리하는 리스너.
 * - 배너 광고 뷰가 윈도우에서 detach될 때 Lifecycle을 제거한다.
 *
 * @property detachedView 생명주기를 관리할 대상 광고 뷰
 * @property owner TreviBannerAdView 인스턴스
 */
private class DetachLifecycleListener(
    private val detachedView: View,
    private val owner: TreviBannerAdView
) : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(v: View) {
        // The listener removes itself before removing the observer, so this runs on one detach
        // only. Exceptions from the lookup or the removal are ignored.
        detachedView.removeOnAttachStateChangeListener(this)
        try {
            owner.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(owner.lifecycleEventObserver)
        } catch (_: Exception) {}
    }

    override fun onViewAttachedToWindow(v: View) {
    }
}
