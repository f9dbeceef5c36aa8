/*
 * Waits until the lifecycle is RESUMED, then starts the sub-tab menu update through
 * SubTabMenuLaunch.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed

import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType

import kotlinx.coroutines.CoroutineScope

class SubTabMenuResume(
    private val lifecycle: Lifecycle,
    private val sortType: MyDownloadSortType?,
    private val fragment: MyDownloadedFragment,
    private val isShow: Boolean
) {

    /**
     * As an extension on CoroutineScope, it needs a receiver scope. Inside the block, this is that
     * scope, and the launch runs in it. withResumed suspends the caller until the lifecycle
     * reaches RESUMED.
     */
    suspend operator fun CoroutineScope.invoke() {
        lifecycle.withResumed {
            SubTabMenuLaunch(this, sortType, fragment, isShow).invoke()
        }
    }
}
