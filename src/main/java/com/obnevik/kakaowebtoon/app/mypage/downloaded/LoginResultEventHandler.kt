/*
 * Reacts to a login-result event by refreshing the downloaded-items fragment. Only login success
 * and logout success cause any work: they set isDirectSetCompanyInfo to true and then call
 * refresh(true), and any other result is ignored. With a null dispatcher this runs in the caller's
 * coroutine context. Otherwise withContext moves it onto the given dispatcher and suspends until
 * it finishes.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class LoginResultEventHandler(private val dispatcher: CoroutineDispatcher?, private val fragment: MyDownloadedFragment) : suspend (KWEvent.LoginResultEvent) -> Unit {
    override suspend operator fun invoke(event: KWEvent.LoginResultEvent) {
        if(dispatcher==null){
            when(event.loginResult){
                LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS->{
                    fragment.isDirectSetCompanyInfo = true
                    fragment.refresh(true)
                }
                else->{}
            }
        }else{
            withContext(dispatcher) {
                when(event.loginResult){
                    LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS->{
                        fragment.isDirectSetCompanyInfo = true
                        fragment.refresh(true)
                    }
                    else->{}
                }
            }
        }

    }
}
