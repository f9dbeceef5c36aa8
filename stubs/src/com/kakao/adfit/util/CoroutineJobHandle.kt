// Stand-in for the AdFit SDK's coroutine job handle (com.kakao.adfit.util.CoroutineJobHandle): a
// launched job that can be cancelled once, and whose block can ask whether it still may deliver.
package com.kakao.adfit.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlin.coroutines.CoroutineContext

class CoroutineJobHandle private constructor() {
    private var job: Job? = null
    @Volatile
    private var cancelled = false

    fun isActive(): Boolean = job?.isActive == true && !cancelled

    /** Cancels the job; false when it had already finished or been cancelled. */
    fun cancel(): Boolean {
        val current = job ?: return false
        if (!current.isActive || cancelled) return false
        cancelled = true
        current.cancel()
        return true
    }

    /** Whether the block may still deliver its result (it was not cancelled). */
    suspend fun awaitResult(): Boolean {
        yield()
        return !cancelled
    }

    companion object {
        fun launch(context: CoroutineContext, block: suspend CoroutineJobHandle.() -> Unit): CoroutineJobHandle {
            val handle = CoroutineJobHandle()
            handle.job = CoroutineScope(context).launch { handle.block() }
            return handle
        }
    }
}
