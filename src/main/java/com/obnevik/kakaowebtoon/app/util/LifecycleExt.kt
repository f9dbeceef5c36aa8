package com.obnevik.kakaowebtoon.app.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Repeats the [block] coroutine in supervisor scope
 * as [Lifecycle.repeatOnLifecycle] executes it.
 *
 * @param lifecycleState The state [block] should run in.
 * @param dispatcher the scheduler in which coroutine runs.
 * @param block the coroutine code which will be repeatedly executed
 * in [dispatcher].
 */
fun Lifecycle?.repeatOnSupervisorScope(
    lifecycleState: Lifecycle.State = Lifecycle.State.RESUMED,
    dispatcher: CoroutineDispatcher = WebtoonDispatcher.INSTANCE.io(),
    block: suspend () -> Unit
): Job? {
    if (this == null) return null
    // Passing a new SupervisorJob makes it the parent instead of the lifecycle scope's job, so a
    // failure here is not passed up to that scope. The coroutine still ends once repeatOnLifecycle
    // returns when the lifecycle is destroyed.
    return coroutineScope.launch(SupervisorJob()) {
        this@repeatOnSupervisorScope.repeatOnLifecycle(lifecycleState) {
            withContext(dispatcher) {
                block()
            }
        }
    }
}

/**
 * Launches the given block once the lifecycle is at least [Lifecycle.State.RESUMED].
 * If the lifecycle is destroyed before that, the block is not run.
 *
 * @param block The code to run when [Lifecycle] state is [Lifecycle.State.RESUMED].
 */
fun Lifecycle?.withResumedCoroutine(block: suspend () -> Unit) {
    this?.let {
        it.coroutineScope.launch {
            it.withResumed {
                // withResumed only accepts non-suspending code, so the suspend block is launched
                // in the outer scope. It is not cancelled if the lifecycle later drops below
                // RESUMED.
                launch {
                    block.invoke()
                }
            }
        }
    }
}
