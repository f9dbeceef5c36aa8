/*
 * Tracks whether the app process is in the foreground and keeps a stack of weakly held activities.
 * Once init registers this singleton with the process lifecycle, ON_START and ON_STOP set
 * isForeground, notify every registered listener and then NetworkManager. Activities must report
 * their own onCreate, onNewIntent and onDestroy calls, and the destroy that empties the stack
 * fires onExitAppListener.
 */
package com.obnevik.kakaowebtoon.app

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.obnevik.kakaowebtoon.app.main.MainActivity
import com.obnevik.kakaowebtoon.framework.disk.WebtoonDiskManager
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

object TaskStateManager : LifecycleEventObserver {

    var isForeground = false
        private set

    var isMainActivityCreated: Boolean = false
        private set

    /**
     * Because getAndSet swaps the flag atomically, repeated init or clear calls do nothing, so the
     * observer is added or removed at most once.
     */
    private val isInit: AtomicBoolean = AtomicBoolean(false)
    /**
     * The tail holds the most recently created or re-delivered activity. Weak references keep this
     * list from holding activities in memory.
     */
    private val activityStackList: LinkedList<WeakReference<Activity>> = LinkedList()
    private val listeners: ArrayDeque<OnTaskChangeListener> = ArrayDeque<OnTaskChangeListener>()

    fun init()
    {
        if (isInit.getAndSet(true))
        {
            return
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun clear()
    {
        if (!isInit.getAndSet(false))
        {
            return
        }

        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    /**
     * This leaves isInit and the lifecycle observer registration unchanged, so clear must still be
     * called separately to stop events.
     */
    fun reset()
    {
        this.isForeground = false
        this.activityStackList.clear()
        this.listeners.clear()
        this.isMainActivityCreated = false
    }

    fun addOnTaskChangeListener(listener: OnTaskChangeListener)
    {
        if (!this.listeners.contains(listener))
            this.listeners.add(listener)
    }

    fun removeOnTaskChangeListener(listener: OnTaskChangeListener)
    {
        if (this.listeners.contains(listener))
            this.listeners.remove(listener)
    }

    fun onCreate(activity: Activity) {
        this.activityStackList.add(WeakReference(activity))

        if (activity is MainActivity) {
            isMainActivityCreated = true
        }

        // A size of 1 means this is the first activity added to an empty stack, so the disk clean
        // worker is stopped once per start of the stack.
        if (this.activityStackList.size == 1) {
            WebtoonDiskManager.cleanWorkerStop(activity)
        }
    }


    fun onResume(context: Context?)
    {
    }

    fun onStop(context: Context)
    {
    }

    fun onNewIntent(activity: Activity) {
        val reference = this.activityStackList.find { activity == it.get() }

        if (reference != null) {
            this.activityStackList.remove(reference)
            // Moving the entry to the tail keeps the list ordered by most recent use.
            this.activityStackList.add(reference) // Stack에 재삽입
        }
    }

    fun onDestroy(activity: Activity) {
        val find = this.activityStackList.find { activity == it.get() }
        if (find != null) {
            this.activityStackList.remove(find)
        }

        //  all task destroy으므로 알림
        if (this.activityStackList.isEmpty()) {
            // This is reached only when no tracked references remain. Destroying an activity that
            // was never recorded still reaches this check.
            isMainActivityCreated = false
            onExitAppListener?.onExitApp()
        }
    }

    private fun deliverForeground()
    {
        this.isForeground = true

        // Iterating over a copy lets a listener add or remove itself inside its callback without
        // breaking the loop.
        val tempListener: ArrayDeque<OnTaskChangeListener> = this.listeners.clone()
        for (listener in tempListener)
        {
            listener.onTaskForeground()
        }

        NetworkManager.onForeground()
    }

    private fun deliverBackground()
    {
        this.isForeground = false

        val tempListener: ArrayDeque<OnTaskChangeListener> = this.listeners.clone()
        for (listener in tempListener)
        {
            listener.onTaskBackground()
        }

        NetworkManager.onBackground()
    }

    var onExitAppListener: OnExitAppListener? = null

    fun getCountActivityStack(): Int {
        return activityStackList.size
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP shortly
     * after the last one stops, so these two events mark the whole app's visibility.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> { }
            Lifecycle.Event.ON_START  -> {
                deliverForeground()
            }
            Lifecycle.Event.ON_RESUME -> { }
            Lifecycle.Event.ON_PAUSE  -> { }
            Lifecycle.Event.ON_STOP   -> {
                deliverBackground()
            }
            Lifecycle.Event.ON_DESTROY -> { }
            else -> {
            }
        }
    }

    interface OnTaskChangeListener
    {
        /**
         * foreground 상태가 되었을때
         */
        fun onTaskForeground()

        /**
         * background 상태가 되었을때
         */
        fun onTaskBackground()
    }

    interface OnExitAppListener {
        /** 모든 activity 가 destroy 상태로 바뀌었을때 **/
        fun onExitApp()
    }
}
