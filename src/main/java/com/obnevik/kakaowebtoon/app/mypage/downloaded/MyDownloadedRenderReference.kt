/*
 * Exposes the fragment's render method as a one-argument function bound to that fragment, so each
 * view state passed to invoke goes straight to render. The constructor arguments give arity 1, the
 * fragment as receiver, and render's name and signature.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewState
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MyDownloadedRenderReference(fragment: MyDownloadedFragment) : FunctionReferenceImpl(
    1,
    fragment,
    MyDownloadedFragment::class.java,
    "render",
    "render(Lcom/obnevik/kakaowebtoon/framework/viewmodel/mypage/downloaded/MyDownloadedViewState;)V",
    0),
    Function1<MyDownloadedViewState, Any?> {
    override fun invoke(viewState: MyDownloadedViewState) {
        (this.receiver as MyDownloadedFragment).render(viewState)
    }
}
