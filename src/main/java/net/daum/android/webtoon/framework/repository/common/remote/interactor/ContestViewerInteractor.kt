/*
 * Fetches viewer data for one contest entry episode as a Single. Each call looks up the contest
 * episode API from RemoteApiManager and hands the request to ApiHelper.checkResponse.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.ContestEpisodeApi
import net.daum.android.webtoon.core.remote.data.ContestViewerApiData
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class ContestViewerInteractor {
    fun getViewerData(entryWebtoonEpisodeId: Long): Single<ApiResponse<ContestViewerApiData>> {
        return ApiHelper.checkResponse {
            // The API lookup sits inside the lambda, so it runs only when checkResponse invokes
            // it; the second getApi argument is true here.
            RemoteApiManager.getInstance()
                    .getApi(ContestEpisodeApi::class.java, true)
                    .getViewerData(entryWebtoonEpisodeId)
        }
    }
}
