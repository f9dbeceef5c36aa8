/*
 * Handles login result events for MyInfoFragment. A cancelled login leaves the screen through
 * onBackPressed, and other results are ignored. The caller chooses the thread by passing a
 * dispatcher or null.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null dispatcher handles the result in the caller's context; otherwise on the main thread.
 */
suspend fun MyInfoFragment.handleLoginResult(data: Any, dispatcherIO: CoroutineDispatcher?) {
    if (dispatcherIO == null) {
        applyLoginResult(data)
    } else {
        // Only whether dispatcherIO is null matters here; its value is never used, and the work
        // always runs on Main.
        withContext(Dispatchers.Main) {
            applyLoginResult(data)
        }
    }
}

private fun MyInfoFragment.applyLoginResult(data: Any) {
    when ((data as KWEvent.LoginResultEvent).loginResult) {
        LoginResultEventType.LOGIN_CANCEL -> onBackPressed()
        else -> {}
    }
}
