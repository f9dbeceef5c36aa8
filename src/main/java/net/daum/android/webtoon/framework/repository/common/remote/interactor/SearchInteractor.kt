/*
 * Wraps the SearchApi calls for search results, suggestions, popular keywords and the Toros click
 * and view notifications. The query methods return a Single of ApiResponse. The notify methods
 * take a void callback and return a Disposable. Every method looks up SearchApi from
 * RemoteApiManager, passing true, inside the lambda given to ApiHelper.checkResponse, so the class
 * holds no API instance.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.SearchApi
import net.daum.android.webtoon.core.remote.data.PopularKeywordApiData
import net.daum.android.webtoon.core.remote.data.SearchApiData
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager
import net.daum.android.webtoon.framework.viewmodel.search.SearchApiExtra

/**
 * The constructor is private, so the only instance is obtained through the companion
 * SingletonHolder.
 */
class SearchInteractor private constructor() {
    companion object : SingletonHolder<SearchInteractor>(::SearchInteractor)

    /**
     * Sends searchApiExtra.encodedKeyword, not any other field of the extra. getSuggestResult
     * sends the same value.
     */
    fun getSearchResult(searchApiExtra: SearchApiExtra): Single<ApiResponse<List<SearchApiData>>> {
        return ApiHelper.checkResponse(
            { RemoteApiManager.getInstance().getApi(SearchApi::class.java, true)
                .getSearchResult(searchApiExtra.encodedKeyword) }
        )
    }

    fun getSuggestResult(searchApiExtra: SearchApiExtra): Single<ApiResponse<ArrayList<String>>> {
        return ApiHelper.checkResponse(
            { RemoteApiManager.getInstance().getApi(SearchApi::class.java, true)
                .getSuggestResult(searchApiExtra.encodedKeyword) }
        )
    }

    fun getPopularKeyword(tiaraUUID: String): Single<ApiResponse<PopularKeywordApiData>> {
        return ApiHelper.checkResponse(
            { RemoteApiManager.getInstance().getApi(SearchApi::class.java, true)
                .getPopularKeyword(tiaraUUID) }
        )
    }

    /**
     * keywordId, tiaraUUID and impressionId may all be null and are passed to the endpoint
     * unchanged.
     */
    fun notifyClickToros(keywordId: Int?, tiaraUUID: String?, impressionId: String?, callback: ApiHelper.ApiResponseVoidCallback): Disposable {
        return ApiHelper.checkResponse(callback,
            { RemoteApiManager.getInstance().getApi(SearchApi::class.java, true)
                .notifyClickToros(keywordId, tiaraUUID, impressionId) })

    }

    /**
     * keywordId and keywordIds are required here. Only the two string identifiers may be null.
     */
    fun notifyViewToros(keywordId: Int, keywordIds: ArrayList<Int>, tiaraUUID: String?, impressionId: String?, callback: ApiHelper.ApiResponseVoidCallback): Disposable {
        return ApiHelper.checkResponse(callback,
            { RemoteApiManager.getInstance().getApi(SearchApi::class.java, true)
                .notifyViewToros(keywordId, keywordIds, tiaraUUID, impressionId) })
    }
}
