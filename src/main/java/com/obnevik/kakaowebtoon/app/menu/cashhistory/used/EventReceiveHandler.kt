package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryUsedIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Passes on only KWEvent.LoginResultEvent values from the receiver and drops everything else.
 */
internal fun Flow<Any?>.eventReceiver(): Flow<Any?> = EventReceiveFlow(this)

internal class EventReceiveFlow(
    private val source: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect collects the source again through a fresh filtering collector.
        source.collect(EventReceiveCollector(collector))
    }
}

internal class EventReceiveCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.LoginResultEvent) {
            downstream.emit(value)
        }
    }
}

/**
 * Reloads the used-cash history after a login or logout. With no dispatcher the reload is sent in
 * the collecting coroutine itself.
 */
internal class EventReceiveHandler(
    private val event: Any?,
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: CashHistoryUsedFragment
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        if (dispatcher == null) {
            handle(value ?: event)
        } else {
            withContext(dispatcher) {
                handle(value ?: event)
            }
        }
    }

    private fun handle(value: Any?) {
        // The cast throws for any other event type, so this must only receive filtered events.
        when ((value as KWEvent.LoginResultEvent).loginResult) {
            LoginResultEventType.LOGIN_SUCCESS,
            LoginResultEventType.LOGOUT_SUCCESS -> {
                fragment.vm.sendIntent(CashHistoryUsedIntent.LoadData(forceLoad = true))
            }
            else -> {}
        }
    }
}
