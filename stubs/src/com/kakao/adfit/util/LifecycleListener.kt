// Stand-in for the AdFit SDK's lifecycle listener (com.kakao.adfit.util.LifecycleListener).
package com.kakao.adfit.util

interface LifecycleListener<T> {
    /** The observation started; [disposable] ends it. */
    fun onAttached(disposable: AdDisposable) {}

    fun onEvent(next: T)

    /** The observed lifecycle ended. */
    fun onDestroyed() {}
}
