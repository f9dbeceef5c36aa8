/*
 * Asks the view model to load ticker data, passing pref.isTickerFirstShow, only when the event
 * reports a login or logout success; any other login result does nothing. Both branches apply the
 * same check and differ only in where the intent is sent.
 */
package com.obnevik.kakaowebtoon.app.main.spacial

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun MainSpecialFragment.handleLoginResult(
    event: KWEvent.LoginResultEvent,
    dispatcher: CoroutineDispatcher?
) {
    // A null dispatcher means the intent is sent on the caller's own coroutine context.
    if (dispatcher == null) {
        // 로그인 결과에 따른 로딩
        val shouldInitialize = event.loginResult == LoginResultEventType.LOGIN_SUCCESS
                || event.loginResult == LoginResultEventType.LOGOUT_SUCCESS

        if (shouldInitialize) {
            // 티커 데이터 로드 요청
            vm.sendIntent(MainSpecialIntent.TickerDataLoad(pref.isTickerFirstShow))
        }
        return
    }

    // Suspends the caller until the check and send finish on the given dispatcher.
    withContext(dispatcher) {
        // 로그인 결과에 따른 로딩 (지정된 디스패처에서 실행)
        if (event.loginResult == LoginResultEventType.LOGIN_SUCCESS
                || event.loginResult == LoginResultEventType.LOGOUT_SUCCESS) {
            vm.sendIntent(MainSpecialIntent.TickerDataLoad(pref.isTickerFirstShow))
        }
    }
}
