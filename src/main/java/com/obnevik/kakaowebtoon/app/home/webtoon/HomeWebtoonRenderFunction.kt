/*
 * Adapts the fragment's render method into a function of view state, passing each state straight
 * to that fragment.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState

internal class HomeWebtoonRenderFunction (private val receiver: HomeWebtoonFragment) : (HomeWebtoonViewState) -> Unit {
    override fun invoke(value: HomeWebtoonViewState) {
        receiver.render(value)
    }
}
