/*
 * Callbacks for taps on a favorite's image, which includes its adapter position, and on its title.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData

interface MyFavoriteClickHolder {
    fun onContentImageClick(data: MyFavoriteContentViewData, position: Int)
    fun onContentTitleClick(data: MyFavoriteContentViewData)
}
