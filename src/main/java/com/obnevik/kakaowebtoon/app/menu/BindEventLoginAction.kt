/*
 * Reloads menu data when a login-result event reports logout success; any other login result is
 * ignored.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent

/**
 * Event Action
 * 로그아웃 성공 시 메뉴 데이터 재로드
 */
fun MenuFragment.bindEventLoginAction(event: Any) {
    // The cast throws ClassCastException for any event that is not a LoginResultEvent.
    when (((event as KWEvent.LoginResultEvent).loginResult)) {
        LoginResultEventType.LOGOUT_SUCCESS -> {
            vm.sendIntent(MenuIntent.LoadData(true))
        }
        else -> {
        }
    }
}
