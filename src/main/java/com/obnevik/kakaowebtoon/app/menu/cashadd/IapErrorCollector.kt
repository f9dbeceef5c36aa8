package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only KWEvent.IAPError values downstream; every other value is dropped without emitting.
 */
private class IapErrorCollector : FlowCollector<Any?> {

    private val collector: FlowCollector<Any?>

    constructor(collector: FlowCollector<Any?>) {
        this.collector = collector
    }

    override suspend fun emit(value: Any?) {
        return if (value is KWEvent.IAPError) {
            collector.emit(value)
        } else {
            Unit
        }
    }

}
