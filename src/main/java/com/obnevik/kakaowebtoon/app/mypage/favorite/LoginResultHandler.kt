/*
 * Reacts to a login-result event by flagging the favorites fragment and refreshing it, but only
 * after a successful login or logout. The work runs on the given dispatcher when one is supplied,
 * and in the caller's context when it is null.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LoginResultHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: MyFavoriteFragment) : (suspend (Any) -> Unit) {

    override suspend fun invoke(value: Any) {
        if (dispatcher == null) {
            // The cast throws ClassCastException if the value is not a LoginResultEvent.
            val loginResult = (value as KWEvent.LoginResultEvent).loginResult
            when (loginResult) {
                LoginResultEventType.LOGIN_SUCCESS,
                LoginResultEventType.LOGOUT_SUCCESS,
                -> {
                    // The flag is set before refresh() is called. Every other result type leaves
                    // the fragment unchanged.
                    fragment.isDirectSetCompanyInfo = true
                    fragment.refresh()
                }
                else -> {
                }
            }
        } else {
            // Same branch logic as above, but withContext switches to the dispatcher and suspends
            // until refresh() returns.
            withContext(dispatcher) {
                val loginResult = (value as KWEvent.LoginResultEvent).loginResult
                when (loginResult) {
                    LoginResultEventType.LOGIN_SUCCESS,
                    LoginResultEventType.LOGOUT_SUCCESS,
                    -> {
                        fragment.isDirectSetCompanyInfo = true
                        fragment.refresh()
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
