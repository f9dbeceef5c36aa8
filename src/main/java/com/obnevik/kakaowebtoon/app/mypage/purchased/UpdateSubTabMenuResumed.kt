package com.obnevik.kakaowebtoon.app.mypage.purchased

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.updateSubTabMenuResumed(lifecycle: Lifecycle, fragment: MyPurchasedFragment,
                                                            sortButtonTitle: String?,
                                                            isShow: Boolean
) {
    // Waits until the lifecycle is at least RESUMED, then launches the update in this scope
    lifecycle.withResumed {
        // The withResumed block is not suspending, so the suspending update must run in a separate
        // coroutine launched from it.
        launch () {
            updateSubTabMenuResumedLaunch(fragment,sortButtonTitle,isShow)
        }
    }
}
