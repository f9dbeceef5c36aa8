/*
 * Logs the user out, then closes the screen through onBackPressed on the UI dispatcher once logout
 * returns.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.jalvania.coroutines.KDispatcher
import kotlinx.coroutines.withContext

suspend fun MyInfoFragment.logoutAndExit() {
    LoginManager.logout()
    withContext(KDispatcher.ui) {
        onBackPressed()
    }
}
