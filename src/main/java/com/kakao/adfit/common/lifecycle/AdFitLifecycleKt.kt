/*
 * Subscribes a listener to a Lifecycle's events and returns the handle that stops it.
 */
package com.kakao.adfit.common.lifecycle

import androidx.lifecycle.Lifecycle
import com.kakao.adfit.util.AdDisposable
import com.kakao.adfit.util.LifecycleListener

internal fun Lifecycle.observeLifecycle(listener: LifecycleListener<Lifecycle.Event>): AdDisposable {
    val observer = AdFitLifecycleObserver(this, listener)
    // Already disposed if the lifecycle was destroyed or onAttached disposed it.
    return if (observer.isDisposed()) {
        AdDisposable.empty()
    } else {
        observer
    }
}
