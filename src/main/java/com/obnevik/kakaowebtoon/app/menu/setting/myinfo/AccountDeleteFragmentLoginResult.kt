/*
 * Routes a login result event on the account-delete screen. Success sends LoadData to the view
 * model, cancel pops the back stack, and any other result is ignored.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.account.AccountDeleteIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * A null dispatcher runs the work in the caller's context without switching.
 */
internal suspend fun AccountDeleteFragment.handleLoginResult(event: KWEvent, dispatcher: CoroutineDispatcher?) = if (dispatcher == null) {
    applyLoginResult(event)
} else {
    withContext(dispatcher) { applyLoginResult(event) }
}

private fun AccountDeleteFragment.applyLoginResult(event: KWEvent) {
    // Any event that is not a LoginResultEvent fails this cast with ClassCastException.
    when ((event as KWEvent.LoginResultEvent).loginResult) {
        LoginResultEventType.LOGIN_SUCCESS -> vm.sendIntent(AccountDeleteIntent.LoadData)
        LoginResultEventType.LOGIN_CANCEL -> parentFragmentManager.popBackStack()
        else -> Unit
    }
}
