/*
 * Bound one-argument reference to MyPurchasedFragment.render: invoking it with a view state calls
 * render on the stored receiver.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewState
import kotlin.jvm.internal.FunctionReferenceImpl

private class RenderStateReference(
    receiver: Any
) : FunctionReferenceImpl(1, receiver, MyPurchasedFragment::class.java, "render", "render(Lcom/obnevik/kakaowebtoon/framework/viewmodel/mypage/purchased/MyPurchasedViewState;)V", 0),
    Function1<MyPurchasedViewState, Any?> {
    /**
     * Throws ClassCastException when the receiver is not a MyPurchasedFragment.
     */
    override fun invoke(viewState: MyPurchasedViewState) {
        (receiver as MyPurchasedFragment).render(viewState)
    }
}
