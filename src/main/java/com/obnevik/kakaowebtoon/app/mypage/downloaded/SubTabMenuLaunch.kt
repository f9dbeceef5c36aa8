/*
 * Runs a sub-tab menu update as a fire-and-forget coroutine in the caller's scope.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubTabMenuLaunch(
    private val scope: CoroutineScope,
    private val sortType: MyDownloadSortType?,
    private val fragment: MyDownloadedFragment,
    private val isShow: Boolean
) {
    operator fun invoke() {
        // invoke returns at once without waiting, so the update runs later.
        scope.launch {
            SubTabMenuUpdate(sortType, fragment, isShow).invoke()
        }
    }
}
