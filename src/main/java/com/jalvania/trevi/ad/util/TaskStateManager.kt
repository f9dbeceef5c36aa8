/*
 * Tracks whether the app is in the foreground and keeps a stack of live activities. init registers
 * the singleton with the process lifecycle. ON_START and ON_STOP then set isForeground, notify a
 * snapshot of the listeners, and finally notify NetworkManager. Activities must report their own
 * onCreate, onNewIntent and onDestroy calls. When onDestroy leaves the stack empty, the exit
 * listener fires.
 */
package com.jalvania.trevi.ad.util

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

object TaskStateManager : LifecycleEventObserver {
    /**
     * Weak references keep the stack from holding activities in memory; the newest entry sits at
     * the tail.
     */
    private val activityStackList = LinkedList<WeakReference<Activity>>()
    private val listeners = ArrayDeque<OnTaskChangeListener>()
    private val isInit = AtomicBoolean(false)
    var isForeground = false
        private set
    var onExitAppListener: OnExitAppListener? = null

    fun init() {
        // getAndSet means repeated init calls register the observer only once.
        if (isInit.getAndSet(true)) return
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun clear() {
        // Unregisters only after a successful init, and lets init register again later.
        if (!isInit.getAndSet(false)) return
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    fun reset() {
        isForeground = false
        activityStackList.clear()
        listeners.clear()
    }

    fun addOnTaskChangeListener(listener: OnTaskChangeListener) {
        // Duplicates are ignored, so each listener gets one callback per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeOnTaskChangeListener(listener: OnTaskChangeListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun onCreate(activity: Activity) {
        activityStackList.add(WeakReference(activity))
    }

    fun onResume(context: Context?) {
    }

    fun onNewIntent(activity: Activity) {
        // Move the activity's entry to the top of the stack
        val ref = activityStackList.find { activity == it?.get() }
        // The tail counts as the top, so removing and re-adding the entry moves it there.
        ref?.let {
            activityStackList.remove(ref)
            activityStackList.add(ref)
        }
    }

    fun onStop(context: Context) {
    }

    fun onDestroy(activity: Activity) {
        val ref = activityStackList.find { activity == it?.get() }
        ref?.let {
            activityStackList.remove(ref)
        }

        // This also fires when the activity was not found, for example on a destroy call with an
        // already empty stack.
        if (activityStackList.isEmpty()) {
            onExitAppListener?.onExitApp()
        }
    }

    private fun deliverForeground() {
        isForeground = true
        // Looping over a clone lets a listener add or remove listeners during its callback.
        val copyOfListeners: ArrayDeque<OnTaskChangeListener> = listeners.clone()

        for (listener in copyOfListeners) {
            listener.onTaskForeground()
        }

        NetworkManager.onForeground()
    }

    private fun deliverBackground() {
        isForeground = false
        val copy: ArrayDeque<OnTaskChangeListener> = listeners.clone()

        for (listener in copy) {
            listener.onTaskBackground()
        }

        NetworkManager.onBackground()
    }

    val countActivityStack: Int
        get() = activityStackList.size

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Other process events, such as resume and pause, are ignored.
        when (event) {
            Lifecycle.Event.ON_START -> deliverForeground()
            Lifecycle.Event.ON_STOP -> deliverBackground()
            else -> {}
        }
    }

    interface OnTaskChangeListener {
        fun onTaskForeground()

        fun onTaskBackground()
    }

    interface OnExitAppListener {
        fun onExitApp()
    }
}
