/*
 * Runs the fragment's login-result handling for one event, inline in the calling coroutine when no
 * dispatcher is given, otherwise switched onto that dispatcher via withContext.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal suspend fun ViewerManagerFragment.handleLoginResultEvent(
    event: KWEvent.LoginResultEvent,
    dispatcher: CoroutineDispatcher?
) {
    if (dispatcher == null) {
        handleLoginResult(event)
    } else {
        withContext(dispatcher) {
            handleLoginResult(event)
        }
    }
}
