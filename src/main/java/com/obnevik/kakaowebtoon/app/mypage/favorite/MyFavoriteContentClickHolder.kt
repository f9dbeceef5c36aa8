/*
 * Single-callback listener invoked with the tapped favorite content's data.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData

interface MyFavoriteContentClickHolder {
    fun onClick(data: MyFavoriteContentViewData)
}
