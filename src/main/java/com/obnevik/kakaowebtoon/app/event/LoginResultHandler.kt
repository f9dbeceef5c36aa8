/*
 * Reacts to a login-result event by asking the event fragment's view model to reload its data when
 * the login succeeded. The handler expects events that have already been narrowed to login
 * results, for example by the login-result flow. An event of any other type makes the cast throw.
 */
package com.obnevik.kakaowebtoon.app.event

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class LoginResultHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: EventFragment
) {
    suspend operator fun invoke(event: Any) {
        // With no dispatcher the check runs in the caller's context; otherwise the same steps run
        // after switching to the given dispatcher.
        if (dispatcher == null) {
            val loginResultEvent = event as KWEvent.LoginResultEvent
            // Only LOGIN_SUCCESS sends LoadData with true and the fragment's event id; every other
            // result is ignored.
            if (loginResultEvent.loginResult == LoginResultEventType.LOGIN_SUCCESS) {
                fragment.vm.sendIntent(EventIntent.LoadData(true, fragment.mEventId))
            }
        } else {
            withContext(dispatcher) {
                val loginResultEvent = event as KWEvent.LoginResultEvent
                if (loginResultEvent.loginResult == LoginResultEventType.LOGIN_SUCCESS) {
                    fragment.vm.sendIntent(EventIntent.LoadData(true, fragment.mEventId))
                }
            }
        }
    }
}
