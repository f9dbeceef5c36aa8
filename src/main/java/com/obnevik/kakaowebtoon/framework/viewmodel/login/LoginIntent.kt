/*
 * Defines the closed set of login actions a view can send as a ViewIntent. Each case carries only
 * its own arguments, which LoginViewModel passes on to the use case.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.login

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

import java.util.HashMap

sealed class LoginIntent : ViewIntent {
    data class LoadData(
        val forceLoad: Boolean = true
    ) : LoginIntent()
    data class Login(
        val loginMethod: String,
        val oauthToken: String?
    ) : LoginIntent()
    data class LoginNext(
        val params: HashMap<String, String>,
        val forceNext: Boolean = false
    ) : LoginIntent()
    /**
     * Has no arguments, so one shared object serves every plain network check.
     */
    object CheckNetwork : LoginIntent()
    data class CheckNetworkForLogin(
        val isClickedSecondButton: Boolean = false
    ) : LoginIntent()
    data class CheckNetworkForGlobalLogin(
        val viewId: Int = 0,
        val loginMethodValue: String? = null
    ) : LoginIntent()
}
