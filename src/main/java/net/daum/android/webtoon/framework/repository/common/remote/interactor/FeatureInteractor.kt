/*
 * Exposes three feature-configuration requests as RxJava Singles. Each is wrapped by
 * ApiHelper.checkResponse, so callers subscribe to an ApiResponse holding a FeatureApiData list.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.FeatureApi
import net.daum.android.webtoon.core.remote.data.AppInfo
import net.daum.android.webtoon.core.remote.data.FeatureApiData
import net.daum.android.webtoon.core.remote.data.FeatureDAInfo
import net.daum.android.webtoon.core.remote.data.SearchKeywordData
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class FeatureInteractor {
    /**
     * Resolved once when the interactor is built and reused by all three methods, unlike the
     * interactors that look their API up on every call.
     */
    private val featureApi = RemoteApiManager.getInstance().getApi(FeatureApi::class.java)

    fun getDaAndroidInfo(): Single<ApiResponse<List<FeatureApiData<FeatureDAInfo>>>> {
        return ApiHelper.checkResponse { featureApi.getDaAndroidInfo() }
    }


    /**
     * The method name differs from the endpoint it calls: it returns the search keyword list.
     */
    fun getRecommendPictureStyle(): Single<ApiResponse<List<FeatureApiData<SearchKeywordData>>>> {
        return ApiHelper.checkResponse { featureApi.getSearchKeywords() }
    }

    fun getInitialData(): Single<ApiResponse<List<FeatureApiData<AppInfo>>>> {
        return ApiHelper.checkResponse { featureApi.getInitialData() }
    }


}
