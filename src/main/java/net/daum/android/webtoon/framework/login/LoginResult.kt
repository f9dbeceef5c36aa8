/*
 * Outcomes carried by RxEvent.LoginEvent, one for each login or logout result.
 */
package net.daum.android.webtoon.framework.login

enum class LoginResult {
    LoginSuccess,
    LoginFail,
    LogoutSuccess,
    LogoutFail
}
