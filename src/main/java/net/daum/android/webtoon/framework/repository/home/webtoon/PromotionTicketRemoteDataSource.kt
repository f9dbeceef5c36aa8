/*
 * Fetches a webtoon's promotion ticket from the remote interactor and turns the response into view
 * data or an error. A success with a payload is mapped field by field. A success with a null
 * payload and an API failure both become WebtoonException errors.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.interactor.WebtoonInteractor
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class PromotionTicketRemoteDataSource : PromotionTicketDataSource {
    /**
     * A new WebtoonInteractor is created on each call, and the flatMap after observeOn runs on the
     * computation scheduler.
     */
    override fun getPromotionTicket(webtoonId: Long): Single<HomeWebtoonViewData.HomeGidamooInfo> {
        return WebtoonInteractor().getPromotionTicket(webtoonId)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap { response ->
                when (response) {
                    is ApiResponse.ApiSuccess -> {
                        val viewData = convertApiDataToViewData(response.result)

                        viewData?.let {
                            return@flatMap Single.just(viewData)
                        } ?: kotlin.run {
                            // Reached when the API succeeds but carries no Gidamoo payload, so
                            // subscribers get an error instead of an empty value.
                            return@flatMap Single.error(WebtoonException("PromotionTicketRemoteDataSource getPromotionTicket error"))
                        }
                    }
                    is ApiResponse.ApiFailure -> {
                        return@flatMap Single.error(WebtoonException(response.errorMessage))
                    }
                    else -> {
                        // Thrown inside flatMap, so RxJava delivers it to the subscriber as
                        // onError.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
    }

    private fun convertApiDataToViewData(apiData: WebtoonInfoApiData.Gidamoo?): HomeWebtoonViewData.HomeGidamooInfo? {
        return apiData?.let {
            // Arguments are positional: availableCount is passed twice and the ninth slot is
            // always true, so reordering the constructor's parameters breaks this call.
            HomeWebtoonViewData.HomeGidamooInfo(
                it.interval,
                it.period,
                it.isAvailable,
                it.excludeEpisodes,
                it.isEnded,
                it.isNextAvailable,
                it.remainMinutes,
                it.availableCount,
                true,
                it.availableCount
            )
        }
    }
}
