/*
 * Sends banner tracking events and log URLs through the track API, each wrapped in a cold Flow
 * that runs on the IO dispatcher only when collected. changeApi must run before any flow is
 * collected, because trackApi is lateinit and reading it unset throws. Both banner calls share one
 * helper that adds the act type and server environment. Log calls switch to a JSON body when the
 * URL exceeds the length limit.
 */
package com.jalvania.trevi.ad.repository.remote.interactor

import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.domain.TrackResponse
import com.jalvania.trevi.ad.domain.TreviBannerAdTrackApiData
import com.jalvania.trevi.ad.exception.TreviAdException
import com.jalvania.trevi.ad.network.ApiModule
import com.jalvania.trevi.ad.repository.remote.api.CashFriendsTrackApi
import com.jalvania.trevi.ad.util.UrlParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object TreviBannerAdInteractor {

    internal lateinit var trackApi: CashFriendsTrackApi

    @Throws(TreviAdException::class)
    fun changeApi() {
        trackApi = ApiModule.getApi(CashFriendsTrackApi::class.java)
    }

    /**
     * A 2000-character URL is sent as is; a 2001-character URL is split and sent as JSON.
     */
    private const val TRACK_LENGTH_LIMIT = 2000

    fun sendBannerAdVImpTracking(ask: String = ""): Flow<TreviBannerAdTrackApiData> {
        return sendBannerTracking(ask, "VIMP")
    }

    fun sendBannerClickTracking(ask: String = ""): Flow<TreviBannerAdTrackApiData> {
        return sendBannerTracking(ask, "CLICK")
    }

    private fun sendBannerTracking(
        ask: String = "",
        actType: String
    ): Flow<TreviBannerAdTrackApiData> {
        return flow {
            // The env is read when the flow is collected, not when it is created.
            emit(trackApi.sendTracking(ask, actType, TreviAd.serverConfig.env))
        }.flowOn(Dispatchers.IO)
    }

    fun sendLogTracking(url: String = ""): Flow<TrackResponse> {
        return flow {
            if (url.length <= TRACK_LENGTH_LIMIT) {
                emit(trackApi.log(url))
                return@flow
            }
            // 길이 제한을 넘는 URL은 쿼리를 분리해 JSON으로 전송
            val parsedUrl = UrlParser.parseUrl(url)

            emit(trackApi.sendJsonLog(parsedUrl.baseUrl, parsedUrl.queryParams))
        }.flowOn(Dispatchers.IO)
    }
}
