/*
 * Marks an episode as read with a ticket. ticketUse looks up TicketApi through RemoteApiManager
 * and passes the call to ApiHelper.checkResponse, which returns a Single of ApiResponse. The
 * constructor is private, so instances come only through the companion.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.TicketApi
import net.daum.android.webtoon.core.remote.data.TicketApiData
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class TicketInteractor private constructor() {

    fun ticketUse(webtoonEpisodeId: Long): Single<ApiResponse<TicketApiData>> {
        return ApiHelper.checkResponse {
            // The API is looked up inside the block, so the lookup runs each time checkResponse
            // invokes it rather than once per instance.
            RemoteApiManager.getInstance().getApi(TicketApi::class.java, true)
                    .ticketUse(webtoonEpisodeId)
        }
    }

    companion object : SingletonHolder<TicketInteractor>(::TicketInteractor)
}
