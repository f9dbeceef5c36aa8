/*
 * Wraps the sub-tab menu update as a no-argument callback; each invoke launches a fresh coroutine
 * in the given scope that runs updateSubTabMenuLaunchBlock with the captured values.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class UpdateSubTabMenuResumedAction(private val scope: CoroutineScope, private val fragment: MyRecentFragment, private val sortButtonTitle: String,
                                            private val isShow: Boolean) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            updateSubTabMenuLaunchBlock(fragment, sortButtonTitle, isShow)
        }
    }
}
