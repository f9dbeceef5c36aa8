package net.daum.android.webtoon.common.module

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue

/**
 * Runs work on the main thread once it has nothing else to do, after the current frame's layout
 * and input: for jobs that must not slow a screen down as it appears.
 */
class DeferredHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun postIdle(runnable: Runnable) {
        handler.post {
            // Registered from the main thread, so it waits on the main queue; false runs it once.
            Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
                runnable.run()
                false
            })
        }
    }
}
