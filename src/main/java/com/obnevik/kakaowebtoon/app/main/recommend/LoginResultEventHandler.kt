/*
 * Handles a login result event for the recommend fragment. On login or logout success, it reloads
 * data if the signed-in user changed, and it always requests ticker data.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun MainRecommendFragment.handleLoginResult(
    contextDispatcher: CoroutineDispatcher?,
    value: Any
) {
    // Callers must pass a KWEvent.LoginResultEvent, because any other value makes the cast throw
    // ClassCastException.
    val action = {
        val loginResultEvent = value as KWEvent.LoginResultEvent
        if (loginResultEvent.loginResult == LoginResultEventType.LOGIN_SUCCESS
            || loginResultEvent.loginResult == LoginResultEventType.LOGOUT_SUCCESS) {
            // A full LoadData is sent only when lastAppUserId differs from LoginManager.csId.
            if(lastAppUserId != LoginManager.csId){
                vm.sendIntent(MainRecommendIntent.LoadData(true, false)) //로그인 사용자 변경
            }

            vm.sendIntent(MainRecommendIntent.TickerDataLoad(pref.isTickerFirstShow))
        }
    }

    // A null dispatcher runs the action in the caller's current coroutine context.
    if (contextDispatcher == null) {
        action()

    } else {
        withContext(contextDispatcher) {
        action()
        }
    }
}
