package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only KWEvent.LoginResultEvent values downstream; every other value is dropped without
 * emitting.
 */
private class LoginResultEventCollector : FlowCollector<Any?> {

    private val collector: FlowCollector<Any?>

    constructor(collector: FlowCollector<Any?>) {
        this.collector = collector
    }

    override suspend fun emit(value: Any?) {
        return if (value is KWEvent.LoginResultEvent) {
            collector.emit(value)
        } else {
            Unit
        }
    }

}
