/*
 * Exposes an upstream flow filtered to ConfigReady events, wrapping each collector in a
 * ConfigReadyCollector.
 */
package com.obnevik.kakaowebtoon.app.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConfigReadyFlow(private val flow: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(ConfigReadyCollector(collector))
    }

}
