/*
 * Toggles push notifications for a webtoon, adds it to or removes it from the cabinet, and fetches
 * its promotion ticket, all through one WebtoonApi held from construction. Each method wraps its
 * call in ApiHelper.checkResponse and returns a Single of ApiResponse.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.api.WebtoonApi
import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager

class WebtoonInteractor {
    private val api: WebtoonApi = RemoteApiManager.getInstance().getApi(WebtoonApi::class.java, true)

    /**
     * onOff is forwarded as given, and this method does not check its value.
     */
    fun pushOnOff(webtoonId: Long, onOff: String): Single<ApiResponse<Void>> {
        return ApiHelper.checkResponse {
            api.pushOnOff(webtoonId, onOff)
        }
    }

    /**
     * The Void type parameter means no payload is expected, so the ApiResponse itself is all a
     * caller gets back.
     */
    fun removeCabinet(webtoonId: Long): Single<ApiResponse<Void>> {
        return ApiHelper.checkResponse {
            api.removeCabinet(webtoonId)
        }
    }

    fun createCabinet(webtoonId: Long): Single<ApiResponse<Void>> {
        return ApiHelper.checkResponse {
            api.createCabinet(webtoonId)
        }
    }

    fun getPromotionTicket(webtoonId: Long): Single<ApiResponse<WebtoonInfoApiData.Gidamoo>> {
        return ApiHelper.checkResponse {
            api.getPromotionTicket(webtoonId)
        }
    }
}
