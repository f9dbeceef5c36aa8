/*
 * Sends a JSON history payload to the server and returns a Single of an ApiResponse with no body.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import com.google.gson.JsonObject

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.HistorySyncApi
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class HistorySyncInteractor {

    fun sendHistoryData(history: JsonObject): Single<ApiResponse<Void?>> {
        // The API is looked up from RemoteApiManager inside the lambda, so each call fetches it
        // again.
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(HistorySyncApi::class.java).sendHistoryData(history) }
    }

}
