/*
 * Adapts the fragment's render method to an (Any) -> Unit callback.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState

/**
 * 콘텐츠홈 - 회차 탭 STATE RENDER
 */
internal class RenderStateFunction(val receiver: HomeEpisodeFragment) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // Any value that is not a HomeEpisodeViewState throws a ClassCastException here.
        receiver.render(value as HomeEpisodeViewState)
    }
}
