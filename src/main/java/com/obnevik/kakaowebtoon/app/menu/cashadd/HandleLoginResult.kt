/*
 * Refreshes the cash-add screen after a successful login or logout and ignores every other login
 * result. With a null dispatcher the check runs in the caller's coroutine context; otherwise it
 * runs inside withContext on that dispatcher, suspending until refresh returns.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal suspend fun CashAddFragment.handleLoginResult(event: Any?, dispatcher: CoroutineDispatcher?) {
    if (dispatcher == null) {
        // The event must be a LoginResultEvent, because any other type makes this cast throw.
        when ((event as KWEvent.LoginResultEvent).loginResult) {
            LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                refresh()
            }
            else -> {
            }
        }
    } else {
        withContext(dispatcher) {
            when ((event as KWEvent.LoginResultEvent).loginResult) {
                LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                    refresh()
                }
                else -> {
                }
            }
        }
    }
}
