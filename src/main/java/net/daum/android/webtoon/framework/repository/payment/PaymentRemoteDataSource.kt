/*
 * Sends an order request for the given products and turns the API response into a Single: success
 * becomes the value 1, and failure becomes an error.
 */
package net.daum.android.webtoon.framework.repository.payment

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.PaymentInterator

class PaymentRemoteDataSource : PaymentDataSource {

    override fun useCash(settlementType: String, productIds: List<Long>): Single<Int> {
        return PaymentInterator()
            .requestOrder(productIds, settlementType)
            .flatMap { response ->
                when (response) {
                    is ApiResponse.ApiSuccess -> Single.just(1)
                    is ApiResponse.ApiFailure -> {
                        // Failure is raised as an error carrying the server's error message, so
                        // subscribers get it in onError instead of as a value.
                        Single.create<Int> { singleOnSubscribe ->
                            singleOnSubscribe.onError(WebtoonException(response.errorMessage))
                        }
                    }
                }
            }
    }
}
