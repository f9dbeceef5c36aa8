package com.jalvania.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import com.jalvania.exception.KException
import com.jalvania.logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * lifecycle의 state가 [Lifecycle.State.RESUMED]안의 코루틴에서 [block]을 실행해 주는 코루틴 scope를 생성합니다.
 * @param block suspend fun으로 작성 된 로직을 담아주세요.
 */
fun Lifecycle?.withResumedCoroutine(block: suspend () -> Unit) {
    val lifecycle = this ?: return
    // Exceptions thrown by block are logged rather than crashing the app.
    lifecycle.coroutineScope.launch(CoroutineExceptionHandler { _, throwable ->
        Logger.recordException(KException(("withResumedCoroutine > $throwable")))
    }) {
        lifecycle.withResumed {
            // withResumed takes a non-suspending block, so the suspend block is launched in the
            // outer coroutine. Only its start waits for RESUMED, and it keeps running after the
            // lifecycle leaves that state.
            launch {
                block()
            }
        }
    }
}

/**
 * lifecycle의 state안의 코루틴에서 [dispatcher]로 [block]을 실행해 주는 코루틴 scope를 생성합니다.
 * @param dispatcher coroutine dispatcher
 * @param lifecycleState Lifecycle State ( default [Lifecycle.State.RESUMED] )
 * @param block suspend fun으로 작성 된 로직을 담아주세요.
 */
fun Lifecycle?.repeatOnLifecycleCoroutine(
    dispatcher: CoroutineDispatcher,
    lifecycleState: Lifecycle.State = Lifecycle.State.RESUMED,
    block: suspend () -> Unit,
): Job? {
    val lifecycle = this ?: return null
    return lifecycle.coroutineScope.launch(CoroutineExceptionHandler { _, throwable ->
        Logger.recordException(KException(("withResumedCoroutine > $throwable")))
    }) {
        // Cancels block when the lifecycle drops below lifecycleState and restarts it on each
        // return. The returned Job completes only at DESTROYED.
        lifecycle.repeatOnLifecycle(lifecycleState) {
            withContext(dispatcher) {
                block()
            }
        }
    }
}
