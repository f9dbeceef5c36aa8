/*
 * Sends an order request for a list of ids with a settlement type and returns the checked response
 * as a Single. It is not a singleton, and each new instance fetches its own PaymentApi with the
 * flag true.
 */
package net.daum.android.webtoon.framework.repository.common.remote.interactor

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager
import net.daum.android.webtoon.framework.repository.common.remote.api.PaymentApi

class PaymentInterator {

    private val api: PaymentApi = RemoteApiManager.getInstance()
        .getApi(PaymentApi::class.java, true)

    fun requestOrder(ids: List<Long>, settlementType: String): Single<ApiResponse<Void>> {
        return ApiHelper.checkResponse({ api.requestOrder(ids, settlementType) })
    }
}
