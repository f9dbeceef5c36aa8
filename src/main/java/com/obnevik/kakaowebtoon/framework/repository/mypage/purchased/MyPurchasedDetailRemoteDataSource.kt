/*
 * Fetches the user's purchased episodes for one content from the my-page API and turns them into
 * detail rows for display. getPurchasedEpisodeList asks for everything at once with offset 0 and
 * limit 10000 through ApiHelper.checkCoroutineResponse. Its success lambda passes the response
 * result and meta to convertApiDataToViewData. The converter maps each purchase to a
 * MyPurchasedEpisodeViewData, picking the date text and colour from the expiry state, then appends
 * one MyPurchasedDetailInfoViewData. Strings and colours come from KoinHelper.resContext, and the
 * server's response time is used as the current time.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.jalvania.extensions.colorFromId
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDateCompat
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForEpisode
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.constants.canExpiredType
import com.obnevik.kakaowebtoon.framework.constants.toUseType
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MyPageApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.mypage.MyPurchasedEpisodeApiData

class MyPurchasedDetailRemoteDataSource :
    MyPurchasedDetailRemoteDataSourceInterface {

    override suspend fun getPurchasedEpisodeList(
        contentId: Long,
    ): List<MyPurchasedDetailViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                // load every purchased episode in a single request
                val offset = DataLoadType.Offset(0, 10000)
                KoinHelper.getObj(MyPageApi::class.java).getMyPurchasedEpisodeList(offset.limit, offset.offset, contentId)
            },
            success = { response ->
                convertApiDataToViewData(response.result, response.meta, contentId)
            },
        )
    }

    /**
     * Returns the episode rows in API order, followed by exactly one info row. If apiData is null,
     * or its episode list is null, the result is only the info row. The count is 0 when apiData or
     * its remainTicketCount is null.
     */
    fun convertApiDataToViewData(
        apiData: MyPurchasedEpisodeApiData?,
        meta: ApiResult.Meta?,
        contentId: Long,
    ): List<MyPurchasedDetailViewData> {
        val viewData = ArrayList<MyPurchasedDetailViewData>()
        apiData?.let { apiData ->
            apiData.episodePurchased?.mapTo(viewData) { data ->
                val currentTime = meta?.responseDateTime

                val expiresTime = data.licenseExpiresDateTime
                val purchasedTime = data.purchasedDateTime
                val serialStartTime = data.episode.serialStartDateTime
                val useStartTime = data.useStartDateTime
                // Expiry is judged against the server's response time, not the device clock, so
                // rows stay consistent with the server.
                val isExpired = KWDateCompat.isPastDay(expiresTime, currentTime)
                val useType = data.episode.useType.toUseType()

                // Branches are tried in order: the expired label, then remaining time (needs both
                // expiry and purchase times and an expirable use type), then the serial start
                // date, then the use start date, else empty. Example: an unexpired episode with no
                // expiry time but a serial start date shows that date in short format.
                val timeText = when {
                    isExpired -> KoinHelper.resContext.resources.getString(R.string.library_tab_download_expired)
                    expiresTime != null && purchasedTime != null && useType.canExpiredType() -> {
                        currentTime.toRemainTimeForEpisode(
                            KoinHelper.resContext,
                            expiresTime
                        )
                    }
                    serialStartTime != null -> serialStartTime.toShortFormat()
                    useStartTime != null -> useStartTime.toShortFormat()
                    else -> ""
                }

                // The colour follows isExpired, like the first text branch, so an expired label is
                // always red and every other text is grey08.
                val txtColor = KoinHelper.resContext.resources.colorFromId(
                    if (isExpired) {
                        R.color.red
                    } else {
                        R.color.grey08
                    }
                )

                // id is the purchase record's id, while episodeId is the episode's own id.
                // contentId comes from the caller, not from the response.
                MyPurchasedEpisodeViewData(
                    id = data.id,
                    episodeId = data.episode.id,
                    contentId = contentId,
                    title = data.episode.title,
                    contentImageUrl = data.episode.asset?.thumbnailImage,
                    descriptionDate = timeText,
                    descriptionDateColor = txtColor,
                    isExpired = isExpired,
                    useType = useType,
                    isAdult = data.episode.adult
                )
            }
        }
        // Added after the mapping and even when there is no data, so the list always ends with the
        // info row.
        viewData.add(
            MyPurchasedDetailInfoViewData(
                remainTicketCount = apiData?.remainTicketCount ?: 0
            )
        )
        return viewData
    }
}
