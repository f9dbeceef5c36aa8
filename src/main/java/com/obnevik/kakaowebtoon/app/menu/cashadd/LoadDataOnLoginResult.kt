/*
 * Reloads the cash purchase fragment's data when a login or logout succeeds, and ignores every
 * other login result.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent.LoginResultEvent

import kotlinx.coroutines.CoroutineScope

internal class LoadDataOnLoginResult(
    private val event: Any?,
    private val fragment: CashPurchaseFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null event also fails this cast, because the target type is non-nullable.
        val result = (event as LoginResultEvent).loginResult
        when (result) {
            LoginResultEventType.LOGOUT_SUCCESS, LoginResultEventType.LOGIN_SUCCESS -> {
                fragment.loadData()
            }
            else -> Unit
        }
    }
}
