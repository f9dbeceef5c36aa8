/*
 * Fetches one page of used-ticket history for a content from the server and turns it into view
 * rows. getTicketUsedList picks the limit and offset, calls HistoryApi through
 * ApiHelper.checkResponse, and moves to the computation scheduler. A success is mapped by
 * convertApiDataToViewData, which labels each row's ticket type through convertTicketType. A
 * failure becomes an error Single.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.use

import androidx.annotation.VisibleForTesting
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.repository.DataLoadType
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.HistoryApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory.TicketHistoryUsedApiData
import com.obnevik.kakaowebtoon.util.AppContextHolder
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonScheduler
import io.reactivex.Single
import org.koin.java.KoinJavaComponent

class HomeTicketUseUseHistoryRemoteDataSource : HomeTicketUseHistoryRemoteDataSourceInterface {

    /**
     * Reads strings from the app context's resources, so it needs AppContextHolder to hold a
     * context. A null type or one not matched below gives an empty label.
     */
    private fun convertTicketType(type: String?): String {
        val res = AppContextHolder.getContext().resources
        return type?.let {
            when(it) {
                "possession" -> res.getString(R.string.common_ticket_possession)
                "rental" -> res.getString(R.string.common_ticket_rental)
                "wait_for_free" -> res.getString(R.string.common_ticket_gidamu)
                "welcome_gift" -> res.getString(R.string.contenthome_tickethistory_used_gift_newbie)
                "gift" -> res.getString(R.string.contenthome_tickethistory_used_gift_event)
                else -> ""
            }
        } ?: ""
    }

    @VisibleForTesting
    fun convertApiDataToViewData(apiData : List<TicketHistoryUsedApiData>?, offset : Int, metaData : ApiResult.Meta?): List<HomeTicketUseHistoryViewData> {
        val useViewData = ArrayList<HomeTicketUseHistoryViewData>()
        // A null list from the server yields an empty result rather than an error.
        apiData?.let {
            if(it.isNotEmpty() || offset != 0) {
                for (apiHistoryData in it) {
                    // Every row in the page gets the same last-page flag, taken from the
                    // response's pagination meta. It falls back to false when the meta or its
                    // pagination is missing.
                    val viewData = HomeTicketUseHistoryContentViewData(apiHistoryData.id.toString(),
                        apiHistoryData.content?.title,
                        apiHistoryData.episode?.title,
                        convertTicketType(apiHistoryData.ticketType),
                        apiHistoryData.usedDateTime.toShortFormat(), false, metaData?.pagination?.last ?: false)
                    useViewData.add(viewData)
                }
            }
        }

        return useViewData
    }

    override fun getTicketUsedList(dataLoadType: DataLoadType, contentId: String): Single<List<HomeTicketUseHistoryViewData>> {
        // Load types other than TypeOffset use the limit and offset of DataLoadType.defaultType.
        val typeOffset = if(dataLoadType is DataLoadType.TypeOffset) dataLoadType else DataLoadType.defaultType
        return ApiHelper.checkResponse {
            KoinJavaComponent.get<HistoryApi>(HistoryApi::class.java).getTicketUsedList(typeOffset.limit, typeOffset.offset, contentId = contentId)
        }.observeOn(WebtoonScheduler.INSTANCE.computation()).flatMap { response ->
            when(response) {
                is ApiResponse.ApiSuccess -> {
                    // The page offset and meta are passed on so the rows can record whether this
                    // page is the last one.
                    Single.just(convertApiDataToViewData(response.result as List<TicketHistoryUsedApiData>, typeOffset.offset, response.meta))
                }

                is ApiResponse.ApiFailure -> {
                    // The server's error message is carried in the WebtoonException that
                    // subscribers receive.
                    Single.error(WebtoonException(response.errorMessage))
                }
            }
        }
    }
}
