/*
 * Runs handleConfigReady on the given dispatcher, or in the calling coroutine when the dispatcher
 * is null.
 */
package com.obnevik.kakaowebtoon.app.main

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 在给定调度器上派发 ConfigReady 事件；调度器为空时直接在当前协程中处理。
 */
internal suspend fun MainContentFragment.dispatchConfigReady(
    mainDispatcher: CoroutineDispatcher?,
    it: Any,
) {
    mainDispatcher?.let { dispatcher ->
        withContext(dispatcher) {
            handleConfigReady(it)
        }
    } ?: run {
        // Reached only for a null dispatcher, because withContext here yields Unit, never null.
        handleConfigReady(it)
    }
}
