/*
 * A remote home webtoon data source contract with suspending calls for webtoon info,
 * advertisements, first history, helix gift receipt, ticket info and available ticket count, all
 * keyed by string ids.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface HomeWebtoonRemoteDataSourceInterface : RemoteViewDataSource<HomeWebtoonViewData> {

    /**
     * getTicketInfo gives useCommonErrorPopup a default of true, while getWebtoonInfoData requires
     * it.
     */
    suspend fun getWebtoonInfoData(contentId : String, useCommonErrorPopup : Boolean) : List<HomeWebtoonViewData>?
    suspend fun getAdvertisement(contentId : String) : List<HomeWebtoonViewData>

    suspend fun checkFirstHistoryData(contentId : String) : HomeWebtoonViewData.PreviewViewData?
    suspend fun receiveHelixGift(contentId: String, helixId: String): HomeWebtoonViewData.HelixGiftData?

    suspend fun getTicketInfo(webtoonId : String, useCommonErrorPopup : Boolean = true) : List<HomeWebtoonViewData>?

    suspend fun getAvailableTicketCount(contentId : String) : Int
}
