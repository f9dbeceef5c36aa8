/*
 * Wraps SearchFragment.render as a function value, so every SearchViewState given to it is
 * forwarded to the fragment for rendering.
 */
package com.obnevik.kakaowebtoon.app.search

import com.obnevik.kakaowebtoon.framework.viewmodel.search.SearchViewState

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
internal class RenderStateSecond(private val receiver: SearchFragment) : Function1<SearchViewState, Unit> {
    override fun invoke(viewState: SearchViewState) = receiver.render(viewState)
}
