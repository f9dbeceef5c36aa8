/*
 * Delivers one-off events through an unbuffered channel. Each send runs in a coroutine of the
 * caller's scope and suspends until a collector takes the event. Because receiveAsFlow is used,
 * each event reaches only one collector.
 */
package com.jalvania.delegate

import com.jalvania.coroutines.KDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class SingleEventHandlerImpl<EVENT : SingleEvent> : SingleEventHandler<EVENT> {
    private val _singleEvent: Channel<EVENT> = Channel()
    override val singleEvent: Flow<EVENT> = _singleEvent.receiveAsFlow()

    override fun CoroutineScope.sendSingleEvent(singleEvent: EVENT) {
        launch(KDispatcher.immediate) {
            _singleEvent.send(singleEvent)
        }
    }
}
