/*
 * Loads one offset-based page of used-ticket history from the history API and flattens it into a
 * model list. Its success handler joins the content rows, then a MoreLoad row when more pages
 * exist, and last a TicketHistoryUsedMeta holding the next offset and the stop flag.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import com.jalvania.extensions.stringColorToInt
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toShortTimeFormat
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.HistoryApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory.TicketHistoryUsedApiData

class TicketHistoryUsedRemoteDataSource : TicketHistoryUsedRemoteDataSourceInterface {

    override suspend fun getTicketHistoryUsedList(moreDataLoadType: DataLoadType): List<Model> {
        // Only offset paging works; any other load type throws before a request is made.
        val offsetLoadType = (moreDataLoadType as? DataLoadType.Offset) ?: throw IllegalArgumentException("use DataLoadType.Offset")
        // The offset is passed as pageNo, so the empty-page rule below applies only at offset 0.
        return ApiHelper.checkCoroutineResponse(
                call = { KoinHelper.getObj(HistoryApi::class.java).getTicketUsedListResponse(offsetLoadType.limit, offsetLoadType.offset) },
                success = {
                    convertApiDataToViewData(it.result, offsetLoadType.offset) + convertApiDataToMoreLoad(it.meta?.pagination) + convertApiDataToMeta(it.meta, moreDataLoadType)
                })
    }

    fun convertApiDataToViewData(apiData: List<TicketHistoryUsedApiData>?, pageNo: Int): List<TicketHistoryUsedViewData> {
        val viewData = mutableListOf<TicketHistoryUsedViewData>()
        // A null result, or an empty page at offset 0, gives no rows; an empty later page adds
        // nothing either, since the loop has no items.
        apiData ?: return viewData
        if (apiData.isEmpty() && pageNo == 0) {
            // nothing to show on an empty first page
        } else {
            val size = apiData.size
            // isFirst and isLast count within this page only: with three items, index 0 is first
            // and index 2 last, and a single item is both. A missing content color falls back to a
            // fixed color string.
            apiData.forEachIndexed { index: Int, data: TicketHistoryUsedApiData ->
                viewData.add(TicketHistoryUsedContentViewData(
                        id = data.id.toString(),
                        contentId = data.content?.id.toString(),
                        bgColor = (data.content?.backgroundColor
                                ?: "#121212").stringColorToInt(),
                        title = data.content?.title,
                        usedMessage = data.episode?.title,
                        usedType = convertTicketType(data.ticketType),
                        date = data.usedDateTime.toShortTimeFormat(),
                        isNewbie = checkNewbie(data.ticketType),
                        isFirst = index == 0,
                        isLast = index == size - 1,
                        isAdultContent = data.content?.adult ?: false
                ))
            }
        }
        return viewData
    }

    fun convertApiDataToMoreLoad(pagination: ApiResult.Pagination?): List<TicketHistoryUsedViewData> {
        pagination ?: return emptyList()
        // MoreLoad appears only while pagination isn't marked last, and a missing totalCount shows
        // as 0; missing pagination adds nothing.
        return if (!pagination.last) {
           listOf(MoreLoad(totalCount = pagination.totalCount ?: 0))
        } else {
            emptyList()
        }
    }

    fun convertApiDataToMeta(meta: ApiResult.Meta?, moreDataLoadType: DataLoadType.Offset): TicketHistoryUsedMeta {
        // Missing pagination leaves noMoreData false and the next offset at 0; the copy keeps the
        // incoming limit and page stays 0.
        val noMoreData = meta?.pagination?.last ?: false
        val nextOffset = (meta?.pagination?.offset) ?: 0
        return TicketHistoryUsedMeta(noMoreData = noMoreData, dataLoadType = moreDataLoadType.copy(offset = nextOffset))
    }

    private fun convertTicketType(type: String?): String {
        val res = KoinHelper.getResContext().resources
        // Null and unknown types give an empty string; welcome_gift and gift share one label.
        return when (type ?: return "") {
            "welcome_gift" -> res.getString(R.string.common_ticket_gift)
            "possession" -> res.getString(R.string.common_ticket_possession)
            "gift" -> res.getString(R.string.common_ticket_gift)
            "rental" -> res.getString(R.string.common_ticket_rental)
            "wait_for_free" -> res.getString(R.string.common_ticket_gidamu)
            else -> ""
        }
    }

    private fun checkNewbie(type: String?): Boolean {
        // Only welcome_gift marks a row as newbie.
        return when (type ?: return false) {
            "welcome_gift" -> true
            else -> false
        }
    }
}
