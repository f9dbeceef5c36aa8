/*
 * Adapts SearchFragment.render into a one-argument function, so each SearchViewState passed in is
 * rendered by the fragment.
 */
package com.obnevik.kakaowebtoon.app.search

import com.obnevik.kakaowebtoon.framework.viewmodel.search.SearchViewState

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
internal class RenderStateFirst(private val receiver: SearchFragment) : Function1<SearchViewState, Unit> {
    override fun invoke(viewState: SearchViewState) = receiver.render(viewState)
}
