/*
 * Loads viewer data for one leaguetoon episode by its id, as a Single of an ApiResponse built by
 * ApiHelper.checkResponse.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.LeaguetoonEpisodeApi
import net.daum.android.webtoon.core.remote.data.ViewerLeaguetoonApiData
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class LeagueViewerInteractor {
    fun getViewerData(leaguetoonEpisodeId: Long): Single<ApiResponse<ViewerLeaguetoonApiData>> {
        // The API is obtained with the extra true argument to getApi, as in the leaguetoon home
        // interactor, and is looked up again on each call.
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(LeaguetoonEpisodeApi::class.java, true).getViewerData(leaguetoonEpisodeId) }
    }

}
