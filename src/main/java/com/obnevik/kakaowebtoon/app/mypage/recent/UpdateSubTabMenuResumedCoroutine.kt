/*
 * Waits until the lifecycle is resumed, then only launches the menu update in the given scope, so
 * the update itself runs whenever that scope schedules it.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun updateSubTabMenuResumedCoroutine(
    scope: CoroutineScope, lifecycle: Lifecycle, fragment: MyRecentFragment, sortButtonTitle: String, isShow: Boolean
) {
    lifecycle.withResumed {
        scope.launch {
            updateSubTabMenuLaunchBlock(fragment, sortButtonTitle, isShow)
        }
    }
}
