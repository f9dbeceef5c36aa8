package com.obnevik.kakaowebtoon.framework.repository.news

import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.news.NewsLastReadTimeApiData
import java.util.ArrayList
import java.util.Date

class NewsRemoteDataSource : NewsRemoteDataSourceInterface {
    override suspend fun getRedDotDataList(): List<NewsViewData> = ApiHelper.checkCoroutineResponse(
        useCommonErrorPopup = false,
        call = {
            val newsApi = KoinHelper.getObj(NewsApi::class.java)
            val pref = CommonPref.get()
            val newsDate = getDateToServerString(pref.myNewsLastReadTime)
            val gidamooDate = getDateToServerString(pref.gidamooNewsLastReadTime)
            val noticeDate = getDateToServerString(pref.noticeLastReadTime)

            newsApi.getLastReadTime(newsDate, gidamooDate, noticeDate)
        },
        success = { response ->
            convertApiDataToViewData(response.result)
        }
    )

    private fun getDateToServerString(time: Long): String {
        // A stored time of 0 is sent as an empty string, not as the epoch date.
        return if (time == 0L) {
            ""
        } else {
            KWDate.getDateToServerString(Date(time))
        }
    }

    fun convertApiDataToViewData(apiData: NewsLastReadTimeApiData?): List<NewsViewData> {
        val viewDataList = ArrayList<NewsViewData>()
        // A null result yields an empty list, not an error.
        if (apiData == null) return viewDataList

        // Always exactly one item. Its id is the current time, so the key changes with each fetch.
        // waitForFreeRedDot fills isNewGidamoo.
        viewDataList.add(
            NewsRedDotViewData(
                System.currentTimeMillis(),
                apiData.newsRedDot,
                apiData.waitForFreeRedDot,
                apiData.noticeRedDot
            )
        )
        return viewDataList
    }
}
