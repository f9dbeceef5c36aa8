/*
 * Narrows an upstream flow to MainContentMenuExpandMenu events; each collect call collects the
 * upstream through a new filtering collector.
 */
package com.obnevik.kakaowebtoon.app.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainContentMenuExpandMenuFlow(private val flow: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(MainContentMenuExpandMenuCollector(collector))
    }

}
