package com.obnevik.kakaowebtoon.app.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsViewState

/**
 * The observer of the news list: a reference to the fragment's render.
 */
internal class GidamooNewsFragmentOnViewCreated1(private val receiver: Any) : (GidamooNewsViewState?) -> Unit {

    /**
     * Calls render on the receiver, which must be a GidamooNewsFragment or the cast fails; a null
     * state is passed through.
     */
    override fun invoke(state: GidamooNewsViewState?) {
        (this.receiver as GidamooNewsFragment).render(state)
    }
}
