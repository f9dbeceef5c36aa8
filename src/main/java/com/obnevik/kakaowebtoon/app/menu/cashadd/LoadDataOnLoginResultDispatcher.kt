package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent.LoginResultEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Handles a login result the same way as LoadDataOnLoginResult; with a dispatcher, this call
 * suspends until the reload check finishes there.
 */
internal class LoadDataOnLoginResultDispatcher(private val dispatcher: CoroutineDispatcher?, private val fragment: CashPurchaseFragment) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) {
        // Without a dispatcher the event is handled in the collecting coroutine itself
        if (dispatcher == null) {
            // The cast throws ClassCastException unless event is a LoginResultEvent.
            when ((event as LoginResultEvent).loginResult) {
                LoginResultEventType.LOGOUT_SUCCESS, LoginResultEventType.LOGIN_SUCCESS -> {
                    fragment.loadData()
                }
                else -> Unit
            }
        } else {
            withContext(dispatcher, LoadDataOnLoginResult(event, fragment))
        }
    }
}
