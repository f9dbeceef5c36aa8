/*
 * Loads the Gidamoo news list from NewsApi, turns it into rows for the screen, and deletes entries
 * through the same API. A paged fetch runs the API call through ApiHelper and then builds one flat
 * list. That list holds a header, one row per item, a MoreLoad row when the server reports more
 * pages, and a GidamooNewsMeta object last, which carries the next offset and whether paging has
 * ended. Each row's free state, badge text and colors come from comparing the item's recharge time
 * with the response time in meta. Each row's interval text is reduced to a single unit.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.stringColorToInt
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDateCompat
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toChargingTime
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.news.GidamooNewsApiData
import org.koin.java.KoinJavaComponent

class GidamooNewsRemoteDataSource : GidamooNewsRemoteDataSourceInterface {

    /**
     * Only offset paging is supported. The meta element at the end reuses the caller's
     * DataLoadType with the offset the server reports.
     */
    override suspend fun getGidamooNewsList(dataLoadType: DataLoadType): List<Model> {
        if (dataLoadType is DataLoadType.Offset) {
            return ApiHelper.checkCoroutineResponse(
                call = {
                    val newsApi = KoinJavaComponent.get<NewsApi>(NewsApi::class.java)
                    newsApi.getGidamooNewsList(offset = dataLoadType.offset, limit = dataLoadType.limit)
                },
                success = {
                    convertApiDataToViewData(apiData = it.result,meta = it.meta) +
                            convertApiDataToMoreLoad(it.meta?.pagination) +
                            convertApiDataToMeta(it.meta, dataLoadType)
                })
        } else {
            // Any other DataLoadType fails at once, before any API call is made.
            throw IllegalArgumentException("use DataLoadType.TypeOffset")
        }
    }


    /**
     * Sends the identifier string to the delete endpoint and then returns the same string
     * unchanged, so this implementation never returns the null that the interface allows.
     */
    override suspend fun callApiDelete(list: String): String {
        ApiHelper.voidCheckCoroutineResponse(call = {
            val newsApi = KoinHelper.getObj(NewsApi::class.java)
            newsApi.deleteGidamooNews(list)
        })

        return list
    }

    fun convertApiDataToViewData(apiData: List<GidamooNewsApiData>?, meta: ApiResult.Meta?): List<GidamooNewsListViewData> {
        val resultData = mutableListOf<GidamooNewsListViewData>()
        apiData?.let { list ->
            if (list.isNotEmpty()) {
                // The header row is added only when the server returned at least one item. A null
                // or empty list yields an empty result.
                resultData.add(GidamooNewsHeaderViewData())
            }
            list.map {
                // The recharge time is judged against the response time in meta, so the free flag
                // and the countdown text share the same reference moment.
                val isPast = KWDateCompat.isPastDay(it.rechargesDateTime, meta?.responseDateTime)
                val chargingTime = it.rechargesDateTime?.let { rechargesDateTime->
                    rechargesDateTime.toChargingTime(KoinHelper.getResContext(),meta?.responseDateTime)
                }

                // Missing content falls back to id 0 and an empty title and thumbnail, and isNew
                // is always false here. Past items show the charged label in yellow on a black
                // badge, while other items show the countdown on a white badge.
                resultData.add(GidamooNewsViewData(id = it.content?.id?: 0L,
                    title = it.content?.title ?: "",
                    chargingTime = chargingTime,
                    waitForFreeTime = convertGidamooInterval(it.interval),
                    isNew = false,
                    isFree = isPast,
                    thumbnailUrl = it.content?.featuredCharacterImageA ?: "",
                    backgroundImageUrl = it.content?.backgroundImage,
                    backgroundColor = it.content?.backgroundColor.stringColorToInt(),
                    badgeType = BadgeType.TextWithIcon(text = isPast.let { isPastDay->
                        if(isPastDay) KoinHelper.getResContext().resources.getString(R.string.contenthome_ticketbar_charged) else chargingTime }.toString(),
                        textColor = if(isPast) R.color.yellow_dark else R.color.grey_09_dark,
                        bgColor = if(isPast) R.color.black else R.color.white,
                        iconResId = R.drawable.ico_damoo_normal,
                        iconColor = KoinHelper.getResContext().resources.colorFromId(if(isPast) R.color.black else R.color.white)
                    )
                    ))
            }

        }


        return resultData
    }

    fun convertApiDataToMoreLoad(pagination: ApiResult.Pagination?): List<GidamooNewsListViewData> {
        pagination?.let {
            // A MoreLoad row is emitted only when pagination exists and last is false, and its
            // count defaults to 0.
            return if (!it.last) {
                listOf(
                    MoreLoad(
                        totalCount = pagination.totalCount ?: 0
                    )
                )
            } else {
                emptyList()
            }
        }
        return emptyList()
    }

    /**
     * Without pagination, noMoreData is false and the offset becomes 0. The limit and any other
     * fields come from the request through copy.
     */
    fun convertApiDataToMeta(meta: ApiResult.Meta?, moreDataLoadType: DataLoadType.Offset): GidamooNewsMeta {
        return GidamooNewsMeta(
            noMoreData = meta?.pagination?.last ?: false,
            dataLoadType = moreDataLoadType.copy(offset = meta?.pagination?.offset ?: 0))
    }

    // Picks the largest whole unit (days, hours, then minutes) for the recharge interval text
    private fun convertGidamooInterval(interval: String?): String {
        return if (interval == null) {
            ""
        } else {
            val duration = KWPeriodDuration.parse(interval)

            val dayToInt: Int = duration.convertSecondsToDays()
            val hourToInt: Int = duration.convertSecondsToHours()
            val minuteToInt: Int = duration.convertSecondsToMinutes()

            val resources = KoinHelper.getResContext().resources

            // Days win whenever there is at least one whole day. For example, 2 days picks the
            // plural day string formatted with 2. Hours are used only below one day, and minutes
            // only below one hour.
            if(dayToInt>=1){
                val firstPart = if(dayToInt>1)resources.getString(R.string.contenthome_ticketbar_gidamu_plural)else resources.getString(R.string.contenthome_ticketbar_gidamu)

                String.format(firstPart, dayToInt)
            }else{
                if(hourToInt>=1){
                    val firstPart = if(hourToInt>1)resources.getString(R.string.contenthome_ticketbar_gidamu_hour_plural)else resources.getString(R.string.contenthome_ticketbar_gidamu_hour)

                    String.format(firstPart, hourToInt)
                }else{
                    // Minutes are the last fallback, so both 0 and 1 minute use the singular
                    // string.
                    val firstPart = if(minuteToInt>1)resources.getString(R.string.contenthome_ticketbar_gidamu_minute_plural)else resources.getString(R.string.contenthome_ticketbar_gidamu_minute)

                    String.format(firstPart, minuteToInt)
                }
            }
        }
    }
}
