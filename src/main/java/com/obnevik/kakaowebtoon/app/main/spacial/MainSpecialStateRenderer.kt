/*
 * Adapts fragment.render to a function type, forwarding each view state passed in to that one
 * fragment.
 */
package com.obnevik.kakaowebtoon.app.main.spacial

import com.obnevik.kakaowebtoon.framework.viewmodel.main.special.MainSpecialViewState

internal class MainSpecialStateRenderer(private val fragment: MainSpecialFragment) : (MainSpecialViewState) -> Unit {
    override fun invoke(state: MainSpecialViewState) {
        fragment.render(state)
    }
}
