package com.obnevik.kakaowebtoon.framework.usecase.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 *
 *  just concatenate to multiply flow.
 *  this method does not throws error until complete or error even if error raised by any of flow, just "delay" them
 *  throw error after completing concatenating flow regardless any error
 * error emitted by flow will be captured and emit no error stream along with sequence of flow instead
 *
 */
suspend fun <T> FlowCollector<T>.concatDelayError(flows: Array<Flow<T>>) {
    val errorList = ArrayList<Exception>()

    // Every flow is collected even after an earlier one fails.
    flows.forEach { flow ->
        try {
            emitAll(flow)
        } catch (e: Exception) {
            errorList.add(e)
        }
    }

    if (errorList.isNotEmpty()) {
        // Only the last failure is rethrown; earlier ones are dropped.
        throw errorList.last()
    }

}
