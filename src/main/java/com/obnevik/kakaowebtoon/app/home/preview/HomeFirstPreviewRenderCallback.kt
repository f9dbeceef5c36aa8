/*
 * Adapts the fragment's render method into a function value, so each view state passed to it goes
 * straight to fragment.render.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import com.obnevik.kakaowebtoon.framework.viewmodel.home.preview.HomeFirstPreviewViewState

class HomeFirstPreviewRenderCallback(private val fragment: HomeFirstPreviewFragment) : (HomeFirstPreviewViewState) -> Unit {
    override fun invoke(viewState: HomeFirstPreviewViewState) {
        fragment.render(viewState)
    }
}
