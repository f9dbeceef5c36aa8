/*
 * Contract for one-off events sent within a caller's scope and read as a flow.
 */
package com.jalvania.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface SingleEventHandler<EVENT : SingleEvent> {
    val singleEvent: Flow<EVENT>

    fun CoroutineScope.sendSingleEvent(singleEvent: EVENT)
}
