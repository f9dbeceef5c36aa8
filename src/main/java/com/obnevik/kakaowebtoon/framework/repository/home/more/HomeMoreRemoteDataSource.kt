/*
 * Fetches one content's notice red-dot flag and deletes its read history through the server APIs,
 * resolving each API from Koin at call time. ApiHelper runs each call. A notice response is mapped
 * by checkContentNoticeRedDot into HomeMoreViewData, and a null result becomes a WebtoonException.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more

import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.HomeEpisodeApi
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeContentNoticeApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.koin.java.KoinJavaComponent.get

class HomeMoreRemoteDataSource : HomeMoreRemoteDataSourceInterface {

    override suspend fun getHomeContentNoticeDot(contentId: String): HomeMoreViewData {
        return ApiHelper.checkCoroutineResponse(call = { get<NewsApi>(NewsApi::class.java).getContentNoticeDot(contentId) },
            success = {
                checkContentNoticeRedDot(it.result) ?: throw WebtoonException()
            }
        )
    }

    override suspend fun deleteAllReadHistory(contentId: String): Boolean {
        val res = ApiHelper.voidCheckCoroutineResponse({ get<HomeEpisodeApi>(HomeEpisodeApi::class.java).deleteAllReadHistory(contentId) })

        // An ApiFailure is rethrown as WebtoonException carrying its code, type and first error
        // message if any, so this returns true or throws.
        return when (res) {
            is ApiResponse.ApiSuccess -> true
            is ApiResponse.ApiFailure -> throw WebtoonException(res.errorCode, res.errorType, res.errorApiData.errors?.get(0)?.errorMessage)
        }
    }


    /**
     * Returns null for null apiData; otherwise wraps only its noticeRedDot.
     */
    fun checkContentNoticeRedDot(apiData: HomeContentNoticeApiData?):HomeMoreViewData?{
        return apiData?.let {
            HomeMoreViewData(
                apiData.noticeRedDot
            )
        }
    }

}
