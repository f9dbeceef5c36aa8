/*
 * Wraps four leaguetoon requests keyed by a leaguetoon id: reading its home information, switching
 * push on or off, and creating or removing a cabinet for it. Each method looks up
 * LeaguetoonHomeApi from RemoteApiManager with the true flag inside its lambda, and lets
 * ApiHelper.checkResponse turn the call into a Single. The three write calls yield responses with
 * no body.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.LeaguetoonHomeApi
import net.daum.android.webtoon.core.remote.data.HomeLeaguetoonApiData
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class LeaguetoonHomeInteractor {
    fun getLeaguetoonHomeInfo(leaguetoonId: Long): Single<ApiResponse<HomeLeaguetoonApiData>> {
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(LeaguetoonHomeApi::class.java, true).getLeaguetoonHomeInfo(leaguetoonId) }
    }

    /**
     * onOff is passed to the API unchanged, and this class does not check its value.
     */
    fun pushOnOff(leaguetoonId: Long, onOff: String): Single<ApiResponse<Void?>> {
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(LeaguetoonHomeApi::class.java, true).pushOnOff(leaguetoonId, onOff) }
    }

    fun removeCabinet(leaguetoonId: Long): Single<ApiResponse<Void?>> {
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(LeaguetoonHomeApi::class.java, true).removeCabinet(leaguetoonId) }
    }

    fun createCabinet(leaguetoonId: Long): Single<ApiResponse<Void?>> {
        return ApiHelper.checkResponse { RemoteApiManager.getInstance().getApi(LeaguetoonHomeApi::class.java, true).createCabinet(leaguetoonId) }
    }

}
