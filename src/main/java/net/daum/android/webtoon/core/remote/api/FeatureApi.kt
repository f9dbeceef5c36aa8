/*
 * Declares Retrofit GET calls for three feature lists, each answering with FeatureApiData items
 * whose payload type differs: AppInfo, SearchKeywordData or FeatureDAInfo.
 */
package net.daum.android.webtoon.core.remote.api

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.data.AppInfo
import net.daum.android.webtoon.core.remote.data.FeatureApiData
import net.daum.android.webtoon.core.remote.data.FeatureDAInfo
import net.daum.android.webtoon.core.remote.data.SearchKeywordData

import retrofit2.Response
import retrofit2.http.GET

interface FeatureApi {

    /**
     * Because the body is wrapped in Response, non-2xx statuses still succeed, so callers must
     * check isSuccessful.
     */
    @GET("op/features/android")
    fun getInitialData(): Single<Response<List<FeatureApiData<AppInfo>>>>

    @GET("op/features/search-keyword")
    fun getSearchKeywords(): Single<Response<List<FeatureApiData<SearchKeywordData>>>>

    @GET("op/features/da/da-android")
    fun getDaAndroidInfo(): Single<Response<List<FeatureApiData<FeatureDAInfo>>>>
}
