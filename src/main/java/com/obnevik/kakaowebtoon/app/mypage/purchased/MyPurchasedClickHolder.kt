/*
 * Callbacks for taps on a purchased content item's image or title, each given that item's view
 * data.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData

internal interface MyPurchasedClickHolder {
    fun onContentImageClick(data: MyPurchasedContentViewData)
    fun onContentTitleClick(data: MyPurchasedContentViewData)
}
