/*
 * Folds sent actions into a StateFlow. Each action passes through an unbuffered channel, and the
 * transition computes the next state from the previous one. The resulting state stays alive in the
 * scope passed to initScreenState, which must run before anything else.
 */
package com.jalvania.delegate

import com.jalvania.Debuggable
import com.jalvania.coroutines.KDispatcher
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class ScreenStateHandlerImpl<STATE, ACTION : ScreenStateAction>() : ScreenStateHandler<STATE, ACTION> {
    /**
     * Because this is lateinit, reading screenState before initScreenState throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _screenState: StateFlow<STATE>

    // Held weakly so the handler does not keep the owner's scope alive
    private var scopeRef: WeakReference<CoroutineScope>? = null
    /**
     * Rendezvous channel: each send suspends until the fold collector takes the action, so
     * transitions run one at a time.
     */
    private val screenStateAction: Channel<ACTION> = Channel()

    override val screenState: StateFlow<STATE>
        get() = _screenState

    override fun initScreenState(
        coroutineScope: CoroutineScope,
        initialState: STATE,
        stateTransition: StateTransition<STATE, ACTION>
    ) {
        // runningFold emits initialState first, then one state per action. Eagerly starts
        // collecting at once in the scope, so actions are consumed even with no subscribers.
        _screenState = screenStateAction.receiveAsFlow()
            .runningFold(initialState) { prevState, action ->
                stateTransition.moveToState(
                    prevState,
                    action
                ).also {
                    if (Debuggable.useLog) {
                        println("stateTransition: $action -> $it")
                    }
                }
            }
            .flowOn(KDispatcher.default)
            .stateIn(coroutineScope, SharingStarted.Eagerly, initialState)
        scopeRef = WeakReference(coroutineScope)
    }

    override fun sendScreenStateAction(action: ACTION, context: CoroutineContext) {
        // If initScreenState never ran or the scope was collected, the action is silently dropped.
        scopeRef?.get()?.launch(context) {
            if (Debuggable.useLog) {
                println("sendScreenStateAction: $action")
            }
            screenStateAction.send(action)
        }
    }
}
