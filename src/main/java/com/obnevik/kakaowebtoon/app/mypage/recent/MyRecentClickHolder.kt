/*
 * Callbacks for taps on a recent item's image or title, each receiving the item's data and list
 * position.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData

interface MyRecentClickHolder {
    fun onContentImageClick(data: MyRecentContentViewData, position: Int)
    fun onContentTitleClick(data: MyRecentContentViewData, position: Int)
}
