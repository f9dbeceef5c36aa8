/*
 * Loads one offset-based page of cash-used history from HistoryApi and turns it into a flat list
 * of models. The list holds the history items (or an empty-state row on the first page), then an
 * optional load-more row, then a CashHistoryUsedMeta carrying the next offset and an end-of-data
 * flag. String resources come from the resource context fetched through KoinHelper.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toShortTimeFormat
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.HistoryApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.menu.cashhistory.CashHistoryUsedApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

/**
 * 보관함 > 캐시 > 사용내역.
 *
 */
class CashHistoryUsedRemoteDataSource : CashHistoryUsedRemoteDataSourceInterface {
    override suspend fun getCashHistoryUsedList(moreDataLoadType: DataLoadType): List<Model> =
        moreDataLoadType.let { loadType ->
            if (loadType !is DataLoadType.Offset)
                // Only DataLoadType.Offset is accepted, because both the request and the meta use
                // its limit and offset.
                throw WebtoonException("use DataLoadType.TypeOffset")
            ApiHelper.checkCoroutineResponse(call = {
                KoinHelper.getObj(HistoryApi::class.java).getCashUsed(loadType.limit, loadType.offset)
            }) {
                // The order of the list is fixed: rows first, then the load-more row if there is
                // one, and the meta last.
                convertApiDataToViewData(it.result, loadType.offset) +
                        convertApiDataToMoreLoad(it.meta?.pagination) +
                        convertApiDataToMeta(it.meta, loadType)
            }
        }

    /**
     * CashHistoryUsedApiData -> CashHistoryUsedViewData 로 데이터 변환
     */
    fun convertApiDataToViewData(
        apiData: List<CashHistoryUsedApiData>?,
        offset: Int,
    ): List<CashHistoryUsedViewData> {
        val result = mutableListOf<CashHistoryUsedViewData>()
        if (apiData == null) return result

        val res = KoinHelper.getResContext().resources

        // The empty-state row appears only on the first page; an empty later page adds nothing.
        if (apiData.isEmpty() && offset == 0) {
            result.add(
                CashHistoryUsedEmptyViewData(
                    emptyText = KoinHelper.getResContext().resources.getString(R.string.cash_history_used_empty)
                )
            )
        }

        snsIfLet(apiData, res) { (content, resources) ->
            for (idx in content.indices) {
                val item = content[idx]
                // For example, with three items, index 0 gets isFirst and index 2 gets isLast. A
                // refunded item shows its refund time and the refund label; any other item shows
                // its issue time and an empty label.
                result.add(
                    CashHistoryUsedContentViewData(
                        item.id.toString(),
                        item.content?.title,
                        convertUsedNum(item.ticketType, item.ticketCount.toInt(), item.refunded),
                        resources.getString(R.string.common_cash_amount, KWNumber.formatToThousandCommaString(item.price)),
                        if (item.refunded) item.refundedDateTime.toShortTimeFormat()
                        else item.issuedDateTime.toShortTimeFormat(),
                        if (item.refunded) resources.getString(R.string.common_refund_past) else "",
                        item.refunded,
                        isFirst = idx == 0,
                        isLast = idx == apiData.size - 1
                    )
                )
            }
        }

        return result
    }

    fun convertApiDataToMoreLoad(pagination: ApiResult.Pagination?): List<CashHistoryUsedViewData> =
        snsIfLet(pagination) {
            // When the page is not the last one, a single MoreLoad row is added with totalCount
            // defaulting to 0. A null pagination yields an empty list.
            if (!it.last) listOf(MoreLoad(totalCount = it.totalCount ?: 0))
            else listOf()
        } ?: listOf()

    /**
     * When meta or pagination is missing, noMoreData defaults to false. The request's load type is
     * copied with the server's pagination offset, or 0, as its first argument.
     */
    fun convertApiDataToMeta(
        meta: ApiResult.Meta?,
        moreDataLoadType: DataLoadType.Offset
    ): CashHistoryUsedMeta =
        CashHistoryUsedMeta(
            noMoreData = meta?.pagination?.last ?: false,
            dataLoadType = moreDataLoadType.copy(meta?.pagination?.offset ?: 0)
        )

    private fun convertUsedNum(ticketType: String?, ticketCount: Int, refunded: Boolean): String {
        val res = KoinHelper.getResContext().resources
        // The values "rental" and "possession" pick a plural resource, with a separate variant for
        // refunds. Any other type, including null, gives an empty string. ticketCount is used both
        // to choose the plural form and as its format argument, so 3 selects the form for 3 and
        // inserts 3.
        return when (ticketType) {
            "rental" -> {
                if (refunded) res.getQuantityString(
                    R.plurals.cash_history_used_rental_refunded,
                    ticketCount,
                    ticketCount
                )
                else res.getQuantityString(
                    R.plurals.cash_history_used_rental,
                    ticketCount,
                    ticketCount
                )
            }
            "possession" -> {
                if (refunded) res.getQuantityString(
                    R.plurals.cash_history_used_possession_refunded,
                    ticketCount,
                    ticketCount
                )
                else res.getQuantityString(
                    R.plurals.cash_history_used_possession,
                    ticketCount,
                    ticketCount
                )
            }
            else -> ""
        }
    }
}
