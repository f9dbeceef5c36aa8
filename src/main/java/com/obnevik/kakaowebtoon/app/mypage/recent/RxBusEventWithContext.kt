/*
 * Runs a fresh RxBusEventBody for the event. It runs on the given dispatcher and suspends until
 * done, or in the caller's context when the dispatcher is null.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class RxBusEventWithContext(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MyRecentFragment
) {
    suspend fun handle(event: Any?){
        dispatcher?.let {
            withContext(it){
                RxBusEventBody(event, fragment).handle()
            }
        } ?: kotlin.run {
            RxBusEventBody(event, fragment).handle()
        }
    }
}
