/*
 * Forwards each view state it receives to the fragment's render method.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsViewState

private class MyNewsRenderFunction(
    private val receiver: MyNewsFragment
) : Function1<MyNewsViewState, Unit> {
    override fun invoke(state: MyNewsViewState) {
        receiver.render(state)
    }
}
