/*
 * Adapts the fragment's render method to a plain function, so each view state passed in is drawn
 * by that fragment.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState

internal class MyFavoriteRenderer(private val myFavoriteFragment: MyFavoriteFragment) :
    (MyFavoriteViewState) -> Unit {
    override fun invoke(viewState: MyFavoriteViewState) {
        myFavoriteFragment.render(viewState)
    }
}
