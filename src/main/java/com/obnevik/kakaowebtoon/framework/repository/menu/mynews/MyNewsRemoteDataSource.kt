/*
 * Loads one cursor-paged page of news notifications through NewsApi and turns it into a flat list
 * for display: a header, one item per entry, an optional load-more marker, and finally a meta
 * object. getMyNewsList joins the outputs of the three public converters in that order, so the
 * meta always comes last. The meta carries the next cursor and whether this was the last page. The
 * class also marks a single news item as read.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toDateFormat
import com.obnevik.kakaowebtoon.env.util.toPastString
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.news.MyNewsApiData
import com.obnevik.kakaowebtoon.serverapi.request.NewsReadBody

class MyNewsRemoteDataSource : MyNewsRemoteDataSourceInterface {
    override suspend fun getMyNewsList(moreDataLoadType: DataLoadType): List<Model> {
        // Only cursor paging is supported, and any other load type fails here before a request is
        // made.
        if (moreDataLoadType !is DataLoadType.Cursor) throw IllegalArgumentException("use DataLoadType.TypeCursor")

        return ApiHelper.checkCoroutineResponse(call =
        {
            KoinHelper.getObj(NewsApi::class.java).getMyNewsList(
                moreDataLoadType.cursor,
                moreDataLoadType.pageSize
            )
        },
            success = { response ->

                convertApiDataToModel(response.result) +
                        convertApiDataToMoreLoad(response.meta?.pagination) +
                        convertApiDataToMeta(response.meta, moreDataLoadType)

            })
    }

    fun convertApiDataToModel(apiData: List<MyNewsApiData>?): List<MyNewsListViewData> {
        val converted = mutableListOf<MyNewsListViewData>()

        // A null result yields an empty list, and an empty result also gets no header, so a header
        // is only added when there is at least one item.
        if (apiData == null) return converted

        val resource = KoinHelper.getResContext().resources

        if (apiData.isNotEmpty()) {
            converted.add(MyNewsHeaderViewData())
        }

        apiData.forEach { item ->
            val id = item.id ?: ""
            val title = item.title ?: ""
            val type = convertType(item.type)
            val body = item.body ?: ""
            val receivedTime = item.receivedDateTime?.toPastString(KoinHelper.getResContext())

            // An explicit expiry date takes precedence over a duration. If there is neither, the
            // expiry text is null.
            val expiredTime = when {
                !item.data?.expireDateTime.isNullOrEmpty() -> {
                    KoinHelper.getResContext().getString(
                        R.string.notification_expiry_specific_date,
                        item.data?.expireDateTime.toDateFormat()
                    )
                }
                item.data?.duration != null -> {
                    val duration = item.data?.duration?.let {
                        KWPeriodDuration.parse(it)
                    }
                    when {
                        // The zero-day and zero-hour flags are checked before any counts are
                        // computed, so the "today" text wins when both flags hold.
                        duration?.isZeroDays == true -> {
                            resource.getString(R.string.notification_expiry_today)
                        }
                        duration?.isZeroHours == true -> {
                            resource.getString(R.string.notification_expiry_hour)
                        }
                        else -> {
                            // The day plural is used whenever the day count is positive, and the
                            // hour plural otherwise. A null parsed duration gives day 0 and hour
                            // 0, so it falls through to the hour plural with a count of 0.
                            val day = duration?.convertSecondsToDays() ?: 0
                            val hour = duration?.convertSecondsToHours() ?: 0
                            if (day > 0) {
                                resource.getQuantityString(
                                    R.plurals.notification_expiry_bydate,
                                    day, day
                                )
                            } else {
                                resource.getQuantityString(
                                    R.plurals.notification_expiry_byhour,
                                    hour,
                                    hour
                                )
                            }
                        }
                    }
                }
                else -> {
                    null
                }
            }

            // An item counts as unread only while the server sends no read timestamp.
            val isUnread = item.readDateTime == null

            // A missing thumbnail URL or landing URL becomes an empty string, and a missing circle
            // flag becomes false, so the view data never receives null for these fields.
            converted.add(
                MyNewsViewData(
                    id, title, type, body, receivedTime,
                    expiredTime, isUnread,
                    item.thumbnailImage?.url ?: "",
                    item.thumbnailImage?.isCircleImage ?: false,
                    item.landingUrl ?: ""
                )
            )
        }
        return converted
    }

    fun convertApiDataToMoreLoad(_pagination: ApiResult.Pagination?): List<MyNewsListViewData> =
        if (_pagination != null) {
            // A load-more marker is emitted only when pagination is present and the page is not
            // the last one. A missing totalCount becomes 0.
            if (!_pagination.last) listOf(MoreLoad(totalCount = _pagination.totalCount ?: 0))
            else emptyList()
        } else {
            emptyList()
        }

    fun convertApiDataToMeta(
        _meta: ApiResult.Meta?,
        moreDataLoadType: DataLoadType.Cursor
    ): MyNewsListMeta {
        // Missing pagination counts as not last and gives an empty cursor. The next request then
        // keeps the original page size but sends an empty cursor.
        val lastInPage = _meta?.pagination?.last ?: false
        val nextCursor = _meta?.pagination?.cursor ?: ""

        return MyNewsListMeta(
            noMoreData = lastInPage,
            dataLoadType = moreDataLoadType.copy(cursor = nextCursor)
        )
    }


    override suspend fun updateMyNewsRead(userId: String, myNewsId: String): Int {
        return when (val response = ApiHelper.voidCheckCoroutineResponse(
            call = {
                KoinHelper.getObj(NewsApi::class.java).sendReadNews(
                    NewsReadBody(userId, myNewsId)
                )
            }
        )) {
            is ApiResponse.ApiSuccess -> {
                // A successful call always yields 1. A failure is rethrown as an exception, so
                // callers never receive any other value.
                1
            }
            is ApiResponse.ApiFailure -> {
                throw response.toException()
            }
        }
    }

    private fun convertType(type: String?): MyNewsViewData.NewsType {
        // Maps the server's type strings to the enum. Null or unrecognised types become NONE
        // instead of failing.
        return when (type) {
            "cash_expiration" -> MyNewsViewData.NewsType.CASH_EXPIRATION
            "gift_ticket" -> MyNewsViewData.NewsType.GIFT_TICKET
            "ticket_expiration" -> MyNewsViewData.NewsType.TICKET_EXPIRATION
            "lucky_draw" -> MyNewsViewData.NewsType.LUCKY_DRAW
            "cash" -> MyNewsViewData.NewsType.CASH
            "event_win" -> MyNewsViewData.NewsType.EVENT_WIN
            "event" -> MyNewsViewData.NewsType.EVENT
            "invitation" -> MyNewsViewData.NewsType.INVITATION
            else -> {
                MyNewsViewData.NewsType.NONE
            }
        }

    }

}
