/*
 * Wraps the fragment's render method as a function, so each view state it receives goes straight
 * to the fragment.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

class RenderStateCallback(private val fragment: ViewerManagerFragment) : (ViewerManagerViewState) -> Unit {
    override fun invoke(state: ViewerManagerViewState)  {
        fragment.render(state)
    }
}
