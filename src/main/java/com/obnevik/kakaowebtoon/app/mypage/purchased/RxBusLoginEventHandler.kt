/*
 * Reacts to login result events by setting isDirectSetCompanyInfo and calling refresh() on the
 * fragment; both branches run the same logic, one in the caller's context and one switched onto
 * the given dispatcher.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Refreshes the fragment after a successful login or logout, on the given dispatcher if any.
 */
private class RxBusLoginEventHandler(
    private val dispatcher: CoroutineDispatcher? = null,
    private val fragment: MyPurchasedFragment
) {
    suspend fun onEvent(event: Any) {
        // Without a dispatcher the work runs in whatever context called onEvent.
        if (dispatcher == null) {
            // Throws ClassCastException for any other event type, so input should come from the
            // login-filtered flow.
            val finalEvent = event as KWEvent.LoginResultEvent
            when (finalEvent.loginResult) {
                LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                    fragment.isDirectSetCompanyInfo = true
                    fragment.refresh()
                }
                else -> {
                    /* Nothing */
                }
            }
        } else {
            // withContext suspends the caller until the block completes on the dispatcher.
            withContext(dispatcher) {
                val finalEvent = event as KWEvent.LoginResultEvent
                when (finalEvent.loginResult) {
                    LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                        fragment.isDirectSetCompanyInfo = true
                        fragment.refresh()
                    }
                    else -> {
                        /* Nothing */
                    }
                }
            }
        }
    }
}
