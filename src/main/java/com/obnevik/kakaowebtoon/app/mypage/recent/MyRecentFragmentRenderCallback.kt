/*
 * Passes each view state it receives straight to the fragment's render method, so it can serve as
 * a state-observer function.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentViewState

internal class MyRecentFragmentRenderCallback(
    private val fragment: MyRecentFragment
): (MyRecentViewState) -> Unit {
    override fun invoke(state: MyRecentViewState) {
        fragment.render(state)
    }
}
