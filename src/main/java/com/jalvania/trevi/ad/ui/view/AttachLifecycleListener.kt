package com.jalvania.trevi.ad.ui.view

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * 배너 광고 뷰의 생명주기를 관리하는 리스너.
 * 배너 광고 뷰가 윈도우에 attach될 때 Lifecycle을 추가한다.
 *
 * @property attachedView 생명주기를 관리할 대상 광고 뷰
 * @property owner TreviBannerAdView 인스턴스
 */
private class AttachLifecycleListener(
    private val attachedView: View,
    private val owner: TreviBannerAdView
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // The listener removes itself first, so the observer is added only on the first attach.
        // Any lookup or addObserver exception is swallowed.
        attachedView.removeOnAttachStateChangeListener(this)
        try {
            owner.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(owner.lifecycleEventObserver)
        } catch (_: Exception) {}
    }
    override fun onViewDetachedFromWindow(v: View) {
    }
}
