package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null dispatcher applies the nickname in the caller's context; otherwise on the main dispatcher.
 */
suspend fun MyInfoFragment.handleNickNameChange(event: Any, dispatcherIO: CoroutineDispatcher?) {
    if (dispatcherIO == null) {
        applyNickName(event)
    } else {
        withContext(Dispatchers.Main) {
            applyNickName(event)
        }
    }
}

private fun MyInfoFragment.applyNickName(event: Any) {
    // Throws ClassCastException unless event is KWEvent.NickNameChange.
    val nickNameEvent = (event as KWEvent.NickNameChange)
    // Nothing is set while binding or the view is null.
    binding?.nickNameTextView?.text = nickNameEvent.nickName
}
