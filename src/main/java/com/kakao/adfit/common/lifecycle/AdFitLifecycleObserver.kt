/*
 * Forwards each Lifecycle event to a listener until ON_DESTROY or dispose(). The listener field
 * doubles as the disposed flag, and the lifecycle is held only weakly. On destroy the listener
 * gets onEvent, then the observer disposes itself, then onDestroyed runs.
 */
package com.kakao.adfit.common.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.kakao.adfit.util.AdDisposable
import com.kakao.adfit.util.LifecycleListener
import java.lang.ref.WeakReference

internal class AdFitLifecycleObserver(
    lifecycle: Lifecycle,
    listener: LifecycleListener<Lifecycle.Event>
) : LifecycleObserver, AdDisposable {

    private val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)
    private var listener: LifecycleListener<Lifecycle.Event>? = listener

    init {
        // Called first so the listener can dispose this before any registration happens.
        listener.onAttached(this)
        if (!isDisposed()) {
            // A destroyed lifecycle is finished, so ON_DESTROY is delivered directly instead.
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                listener.onEvent(Lifecycle.Event.ON_DESTROY)
                notifyDestroyed()
            } else {
                lifecycle.addObserver(this)
            }
        }
    }

    private fun notifyDestroyed() {
        // Dispose runs before onDestroyed, so the listener already sees this as disposed.
        val listener = this.listener ?: return
        dispose()
        listener.onDestroyed()
    }

    fun isDisposed(): Boolean = listener == null

    override fun dispose() {
        if (listener != null) {
            listener = null
            lifecycleRef.get()?.removeObserver(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        val listener = this.listener
        if (listener != null) {
            listener.onEvent(event)
            if (event == Lifecycle.Event.ON_DESTROY) {
                notifyDestroyed()
            }
        } else {
            // Removes a registration that dispose could not reach, such as when the weak reference
            // was cleared.
            source.lifecycle.removeObserver(this)
        }
    }
}
