/*
 * Coroutine scope contract adding one launch method whose context defaults to the scope's own
 * coroutineContext.
 */
package com.obnevik.kakaowebtoon.framework.base

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

interface BaseCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext

    fun launchWithLifeCycle(
        context : CoroutineContext = coroutineContext,
        block: suspend CoroutineScope.() -> Unit
    )
}
