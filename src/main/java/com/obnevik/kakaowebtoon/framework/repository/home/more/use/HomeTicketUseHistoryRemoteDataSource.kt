/*
 * Fetches used-ticket history from the history API and turns it into view models.
 * getTicketUsedList settles on an offset load type and runs the call through
 * ApiHelper.checkCoroutineResponse. On success it passes the result and meta to
 * convertApiDataToViewData, which builds one content row per entry and ends the list with a paging
 * meta item. Ticket type codes become localized labels through the resource context from
 * KoinHelper.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.use

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory.TicketHistoryUsedApiData
import com.obnevik.kakaowebtoon.serverapi.api.HistoryApi
import org.koin.java.KoinJavaComponent

class HomeTicketUseHistoryRemoteDataSource: HomeTicketUseHistoryRemoteDataSourceInterface {

    override suspend fun getTicketUsedList(dataLoadType: DataLoadType?, contentId: String?): List<Model> {
        // A null or non-Offset load type falls back to offset 0 and limit 10000, so a null
        // dataLoadType requests the first 10000 entries.
        val offsetDataLoadType = kotlin.run {
            if (dataLoadType is DataLoadType.Offset) dataLoadType
            else DataLoadType.Offset(0, 10000)
        }
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinJavaComponent.get<HistoryApi>(HistoryApi::class.java).getTicketUsedList(
                    limit = offsetDataLoadType.limit,
                    offset = offsetDataLoadType.offset,
                    contentId = contentId
                )
            },
            success = {
                convertApiDataToViewData(it.result, it.meta, offsetDataLoadType)
            }
        )
    }

    fun convertApiDataToViewData(apiData: List<TicketHistoryUsedApiData>?,
                                 meta: ApiResult.Meta?,
                                 dataLoadType: DataLoadType.Offset): List<Model> {
        val viewData = mutableListOf<Model>()

        // A null result gives an empty list with no meta item, so the caller gets no paging state.
        if (apiData == null) return viewData

        apiData.forEach { data ->
            viewData.add(
                HomeTicketUseHistoryContentViewData(
                    contentId = data.id.toString(),
                    title = data.content?.title,
                    usedMessage = data.episode?.title, // TODO 북 일때 권수로 바꾸자.
                    usedType = convertTicketType(data.ticketType),
                    date = data.usedDateTime.toShortFormat(),
                    isLast = meta?.pagination?.last ?: false
                )
            )
        }

        // When apiData is non-null, even if empty, the meta item always comes last. Missing
        // pagination means noMoreData is false and the offset is 0, while copy keeps the requested
        // limit.
        viewData.add(
            HomeTicketUseHistoryMeta(
                noMoreData = meta?.pagination?.last ?: false,
                dataLoadType = dataLoadType.copy(offset = meta?.pagination?.offset ?: 0)
            )
        )

        return viewData
    }

    private fun convertTicketType(type: String?): String {
        val cxt = KoinHelper.getResContext()
        val resources = cxt.resources

        // Unknown or null ticket types map to an empty string.
        return when(type) {
            "rental" -> resources.getString(R.string.common_ticket_rental)
            "possession"  -> resources.getString(R.string.common_ticket_possession)
            "welcome_gift" -> resources.getString(R.string.contenthome_tickethistory_used_gift_newbie)
            "gift" -> resources.getString(R.string.contenthome_tickethistory_used_gift_event)
            "wait_for_free" -> resources.getString(R.string.common_ticket_gidamu) // 기다무
            else -> ""
        }
    }
}
