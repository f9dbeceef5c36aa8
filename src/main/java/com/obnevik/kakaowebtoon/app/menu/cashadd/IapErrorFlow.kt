/*
 * Narrows an untyped flow to IAPError events by collecting the source through IapErrorCollector,
 * which discards non-IAPError values.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.event.KWEvent.IAPError

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IapErrorFlow(private val flow: Flow<*>) : Flow<IAPError> {

    override suspend fun collect(collector: FlowCollector<IAPError>) {
        flow.collect(IapErrorCollector(collector))
    }
}
