package com.obnevik.kakaowebtoon.app.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsViewState
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class GidamooNewsFragmentOnViewCreated1(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        GidamooNewsFragment::class.java,
        "render",
        "render(Lcom/obnevik/kakaowebtoon/framework/viewmodel/menu/gidamoo/GidamooNewsViewState;)V",
        0
    ),
    Function1<GidamooNewsViewState?, Unit> {

    /**
     * Calls render on the receiver, which must be a GidamooNewsFragment or the cast fails; a null
     * state is passed through.
     */
    override fun invoke(state: GidamooNewsViewState?) {
        (this.receiver as GidamooNewsFragment).render(state)
    }
}
