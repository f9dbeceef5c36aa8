package com.obnevik.kakaowebtoon.app.util

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.obnevik.kakaowebtoon.framework.login.LoginManager

object UserUtils {
    /**
     * For a request that needs a signed-in user: signed in, [doEvent] gets the event
     * [doIfLoggedIn] makes and the [source] screen's name; otherwise [doIfNotLoggedIn] runs. The
     * login itself reports back through the login state, not through [activityResultLauncher],
     * which callers pass for the screens they open.
     */
    fun <T> observeLoginStateForResult(
        activityResultLauncher: ActivityResultLauncher<Intent>?,
        source: String,
        doIfNotLoggedIn: () -> Unit,
        doIfLoggedIn: () -> T,
        doEvent: (event: T, source: String) -> Unit,
    ) {
        if (LoginManager.isLogin) {
            doEvent(doIfLoggedIn(), source)
        } else {
            doIfNotLoggedIn()
        }
    }
}
