/*
 * Declares the callbacks that home info views invoke on their owner. Most sections have a click
 * method, some with the item's position, and a matching impression (ViewImp) method taking the
 * section's view data. Synopsis and keyword clicks carry no view data object.
 */
package com.obnevik.kakaowebtoon.app.home

import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoOriginalProductViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoPromotionVideoViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecAuthorViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecommendViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoSpecialContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeVideoInfoViewData

interface HomeInfoClickHolder {

    fun onSynopsisClick()

    fun onKeywordClick(keyWord: String)

    fun onPromotionVideoClick(data: HomeInfoPromotionVideoViewData)

    fun onVideoClick(data: HomeVideoInfoViewData)

    fun onVideoViewImp(data: HomeVideoInfoViewData)

    fun onSpecialContentClick(data: HomeInfoSpecialContentViewData, position: Int)

    fun onSpecialContentViewImp(data: HomeInfoSpecialContentViewData)

    fun onRecAuthorContentClick(data: HomeInfoRecAuthorViewData, position: Int)

    fun onRecAuthorContentViewImp(data: HomeInfoRecAuthorViewData)

    fun onOriginalProductClick(originalProduct: HomeInfoOriginalProductViewData)

    /**
     * Unlike the other impression callbacks, this one receives no data.
     */
    fun onOriginalProductViewImp()

    fun onRecommendContentClick(data: HomeInfoRecommendViewData, position: Int)

    fun onRecommendContentViewImp(data: HomeInfoRecommendViewData)
}
