/*
 * Fetches viewer data for one episode from WebtoonEpisodeApi in two ways. Each way is wrapped by
 * ApiHelper.checkResponse into a Single of ApiResponse of ViewerApiData. The class holds no state,
 * and both methods look up the API inside the block they pass to checkResponse.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.WebtoonEpisodeApi
import net.daum.android.webtoon.core.remote.data.ViewerApiData
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class ViewerInteractor {

    fun getViewerData(webtoonEpisodeId: Long): Single<ApiResponse<ViewerApiData>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance().getApi(WebtoonEpisodeApi::class.java, true)
                    .getViewerData(webtoonEpisodeId)
        }
    }

    /**
     * This takes the same id and returns the same type as getViewerData; only the endpoint
     * differs, so the caller decides which one fits.
     */
    fun getViewerDataUsingAutoPass(webtoonEpisodeId: Long): Single<ApiResponse<ViewerApiData>> {
        return ApiHelper.checkResponse {
            RemoteApiManager.getInstance().getApi(WebtoonEpisodeApi::class.java, true)
                    .getViewerDataUsingAutoPass(webtoonEpisodeId)
        }
    }
}
