/*
 * Broadcasts arbitrary event objects to coroutine listeners through one process-wide shared flow.
 * Senders call post, which emits on the bus's own scope. Receivers filter the flow by type and run
 * a callback in a scope they supply or in an Android lifecycle scope.
 */
package com.obnevik.kakaowebtoon.framework.event

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.jalvania.coroutines.KDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object EventBus {

    /**
     * With no replay or buffer, an event posted while nobody collects is lost, and emit suspends
     * until every current collector has received it.
     */
    private val _events = MutableSharedFlow<Any>() // private mutable shared flow
    val events = _events.asSharedFlow() // publicly exposed as read-only shared flow
    private val scope = CoroutineScope(KDispatcher.default)
    fun post(event: Any) {
        // Launching instead of emitting directly lets post be called from non-suspending code.
        scope.launch { _events.emit(event) }
    }

    inline fun <reified T> receive(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher? = null,
        noinline action: (T) -> Unit
    ) {
        // The reified T keeps only matching events, and collection lasts until the given scope is
        // cancelled.
        events.filterIsInstance<T>().onEach {
            if (dispatcher == null)
                action(it)
            else
                withContext(dispatcher) {
                    action(it)
                }
        }.launchIn(scope)
    }

    /**
     * Collection stops when the fragment's lifecycle scope is cancelled on destroy.
     */
    inline fun <reified T> Fragment.eventReceive(
        dispatcher: CoroutineDispatcher? = null,
        noinline action: (T) -> Unit
    ) {
        events.filterIsInstance<T>().onEach {
            if (dispatcher == null)
                action(it)
            else withContext(dispatcher) {
                action(it)
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Same pattern, bound to the activity's lifecycle scope.
     */
    inline fun <reified T> FragmentActivity.eventReceive(
        dispatcher: CoroutineDispatcher? = null,
        noinline action: (T) -> Unit
    ) {
        events.filterIsInstance<T>().onEach {
            if (dispatcher == null)
                action(it)
            else
                withContext(dispatcher) {
                    action(it)
                }
        }.launchIn(lifecycleScope)
    }
}
