package com.jalvania.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformWhile

/**
 * The job plus a handler that passes every uncaught exception of the scope's coroutines to
 * [handler], e.g. `CoroutineScope(KDispatcher.io + addExceptionHandler(SupervisorJob()) { log(it) })`.
 */
fun addExceptionHandler(job: Job, handler: (Throwable) -> Unit): CoroutineContext =
    job + CoroutineExceptionHandler { _, throwable -> handler(throwable) }

/**
 * Emits values until one matches [predicate]; that value is emitted too, then the flow completes
 * and the upstream is cancelled.
 */
fun <T> Flow<T>.takeUntil(predicate: suspend (T) -> Boolean): Flow<T> = transformWhile { value ->
    emit(value)
    !predicate(value)
}
