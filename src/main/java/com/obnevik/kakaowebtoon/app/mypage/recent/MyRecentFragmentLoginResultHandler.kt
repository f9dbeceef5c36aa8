/*
 * Reacts to login result events for the recent-items fragment. On a successful login or logout, it
 * marks the fragment to set company info directly and then refreshes it. Every other result is
 * ignored. The work runs on the given dispatcher when there is one, or in the caller's context
 * when the dispatcher is null.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class MyRecentFragmentLoginResultHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: MyRecentFragment
) {
    suspend operator fun invoke(event: KWEvent.LoginResultEvent) {
        // Switches to the dispatcher when one is given, otherwise handles the event in place.
        dispatcher?.let {
            withContext(dispatcher) {
                when (event.loginResult) {
                    LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                        fragment.isDirectSetCompanyInfo = true
                        fragment.refresh()
                    }
                    else -> {}
                }
            }
        } ?: run {
            // Mirrors the dispatcher branch, so a change to one branch must also be made to the
            // other.
            when (event.loginResult) {
                LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                    fragment.isDirectSetCompanyInfo = true
                    fragment.refresh()
                }
                else -> {}
            }
        }
    }
}
