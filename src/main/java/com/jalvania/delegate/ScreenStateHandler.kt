/*
 * Contract for action-driven screen state: call initScreenState once with a scope, start value and
 * transition, then send actions and observe screenState.
 */
package com.jalvania.delegate

import com.jalvania.coroutines.KDispatcher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface ScreenStateHandler<STATE, ACTION : ScreenStateAction> {
    val screenState: StateFlow<STATE>

    fun initScreenState(
        coroutineScope: CoroutineScope,
        initialState: STATE,
        stateTransition: StateTransition<STATE, ACTION>
    )

    /**
     * The action is sent from a coroutine started on this context, KDispatcher.immediate by
     * default.
     */
    fun sendScreenStateAction(action: ACTION, context: CoroutineContext = KDispatcher.immediate)
}
