/*
 * Single callback reporting a tap on a purchased content item, passing that item's view data.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData

internal interface MyPurchasedContentClickHolder {
    fun onClick(data: MyPurchasedContentViewData)
}
