/*
 * Defines the callback through which a purchased-episode item reports a click with its data.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedEpisodeViewData

interface MyPurchasedEpisodeClickHolder {
    fun onClick(data: MyPurchasedEpisodeViewData)
}
