/*
 * Builds the list of rows for a content's first-episode preview tab by fetching data from the
 * server and turning it into view items. getFirstPreviewData creates a nonce and timestamp, sends
 * them with the request, and passes the same values to convertApiDataToViewData. There they derive
 * the aid/zid key for every image row. The result always starts with a HeaderInfo row. It is
 * followed by either the episode's images and a FooterInfo row, or a single EpisodeMessage row, as
 * chosen by checkPreviewEpisode. sendReadEpisode separately reports that an episode was viewed and
 * returns success as a Boolean.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.preview

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainFreeDay
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForHomeTicket
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.toUseType
import com.obnevik.kakaowebtoon.framework.crypto.SimpleCryptor
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.HomePreviewApi
import com.obnevik.kakaowebtoon.serverapi.api.ViewerApi
import com.obnevik.kakaowebtoon.serverapi.data.home.ContentBMView
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeContinuePreviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.WaitForFreeUsed
import java.security.SecureRandom
import java.util.Date
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.apache.commons.lang3.RandomStringUtils
import org.koin.java.KoinJavaComponent

/**
 * Holds no state, and every call resolves its API from Koin at the moment it runs.
 */
class HomeFirstPreviewRemoteDataSource: HomeFirstPreviewRemoteDataSourceInterface {


    /**
     * Returns the view rows built by convertApiDataToViewData from the response's result, so a
     * null result gives an empty list.
     */
    override suspend fun getFirstPreviewData(contentId: String) : List<HomeFirstPreviewViewData>  {

        // This 30-character nonce comes from SecureRandom, and it must stay the same value for
        // both the request body and the key derivation below.
        val nonce = RandomStringUtils.random(30, 0, 0, false, false, "nonce".toCharArray(), SecureRandom())
        // The timestamp is epoch milliseconds taken once, so the request and
        // SimpleCryptor.getContentKey see the identical value.
        val timestamp = Date().time

        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinJavaComponent.get<HomePreviewApi>(HomePreviewApi::class.java).getContinuePreviewData(
                    buildJsonObject {
                        put("contentId", contentId)
                        // This request type value is sent as is, and the image rows then carry
                        // aid/zid values derived from the same nonce and timestamp.
                        put("type","AES_CBC_WEBP")
                        put("nonce",nonce)
                        put("timestamp",timestamp)
                    }
                )
            },
            success = { success ->
                 convertApiDataToViewData(success.result, nonce = nonce, timestamp = timestamp)
            }
        )

    }

    /**
     * Calls the viewer API and maps its success to true, while any exception thrown during the
     * call is caught and returned as false.
     */
    override suspend fun sendReadEpisode(episodeId: Long, contentId: Long): Boolean {
        return try {
            ApiHelper.checkCoroutineResponse(
                call = {
                    KoinJavaComponent.get<ViewerApi>(ViewerApi::class.java).previewEpisode(contentId,episodeId)
                },
                success = { success ->  true }

            )
        } catch (e : Exception) {
            false
        }
    }

    /**
     * Row order is HeaderInfo first, then either image rows plus a FooterInfo, or exactly one
     * EpisodeMessage.
     */
    private fun convertApiDataToViewData(apiData: HomeContinuePreviewApiData?, nonce: String, timestamp: Long) : List<HomeFirstPreviewViewData> {

        val result = mutableListOf<HomeFirstPreviewViewData>()

        // A null response yields an empty list with no header at all.
        if(apiData == null){
            return result
        }

        val nextEpisode = apiData.nextEpisode
        // The next episode's use type is converted once and then used for both nextUseType and the
        // description text.
        val useType = nextEpisode?.useType.toUseType()
        result.add(
            HomeFirstPreviewViewData.HeaderInfo(
            synopsis = apiData.content?.synopsis,
            bmDescription = convertTicketDesc(apiData.contentBMView),
            isGidamoo = apiData.contentBMView?.waitForFreeUsed != null,
            episodeId = apiData.episode?.id?.toString() ?: "",
            episodeTitle = apiData.episode?.title ?: "",
            nextEpisodeId = apiData.nextEpisode?.id?.toString() ?: "",
            nextEpisodeTitle = apiData.nextEpisode?.title,
            nextEpisodeThumbnailUrl = apiData.nextEpisode?.asset?.thumbnailImage,
            nextEpisodeStatus = convertEpisodeStatus(apiData.nextEpisode?.status),
            nextUseTypeDescription = convertUseTypeDescription(apiData.nextEpisode?.useEndDateTime, apiData.nextEpisode?.responseDateTime, useType),
            nextUseType = useType,
            isWaitingGidamoo = "WAIT_FOR_FREE_WAITING" == apiData.nextEpisode?.useType
        ))

        // Missing fields default to not readable, FREE, SCROLL and SELLING. With these defaults
        // checkPreviewEpisode returns None, so the image branch runs even without episode data.
        val checkResult = checkPreviewEpisode(apiData.episode?.readable ?: false, apiData.episode?.useType ?: "FREE", apiData.content?.defaultView ?: "SCROLL", apiData.episode?.status ?: "SELLING")
        when (checkResult) {
            HomeFirstPreviewViewData.EpisodeMessageType.None -> {

                // The key pair is derived once per episode and shared by all of its image rows,
                // with an id of 0 and empty aid/zid used when these are missing.
                val generateValues = SimpleCryptor.getContentKey(nonce, apiData.episode?.id ?: 0L, timestamp, apiData.media?.aid ?: "", apiData.media?.zid ?: "")
                // the footer is only added when the media carries a file list
                apiData.media?.files?.let {
                    // For three files the indexes are 0, 1 and 2, so row 0 gets isFirst, row 2
                    // gets isLast, and the imageIds look like "42_0", "42_1", "42_2" for episode
                    // 42.
                    apiData.media?.files?.forEachIndexed { index, imageFile ->
                        result.add(
                            HomeFirstPreviewViewData.EpisodeImage(
                            episodeId = apiData.episode?.id ?: -1,
                            contentId = apiData.episode?.contentId ?: -1,
                            imageId = "${apiData.episode?.id}_$index",
                            url = "${imageFile.url ?: ""}",
                            imageWidth = imageFile.width,
                            imageHeight = imageFile.height,
                            aid = generateValues.first,
                            zid = generateValues.second,
                            isFirst = index == 0,
                            isLast = index == ((apiData.media?.files?.size ?: 1) - 1),
                            useType = apiData.episode?.useType ?: "FREE"
                        ))
                    }
                    result.add(HomeFirstPreviewViewData.FooterInfo(apiData.episode?.id ?: -1L))
                }
            }
            HomeFirstPreviewViewData.EpisodeMessageType.NotFree -> {
                result.add(HomeFirstPreviewViewData.EpisodeMessage(
                    episodeId = apiData.episode?.id ?: -1L,
                    contentId = apiData.episode?.contentId ?: -1L,
                    messageType = HomeFirstPreviewViewData.EpisodeMessageType.NotFree,
                    message = KoinHelper.resContext.getString(R.string.contenthome_first_episode_tab_paid),
                    useType = apiData.episode?.useType ?: "FREE"
                ))
            }
            HomeFirstPreviewViewData.EpisodeMessageType.NotScrollView -> {
                result.add(HomeFirstPreviewViewData.EpisodeMessage(
                    episodeId = apiData.episode?.id ?: -1L,
                    contentId = apiData.episode?.contentId ?: -1L,
                    messageType = HomeFirstPreviewViewData.EpisodeMessageType.NotScrollView,
                    message = KoinHelper.resContext.getString(R.string.contenthome_first_episode_tab_page_only),
                    useType = apiData.episode?.useType ?: "FREE"
                ))
            }
            HomeFirstPreviewViewData.EpisodeMessageType.NotSelling -> {
                result.add(HomeFirstPreviewViewData.EpisodeMessage(
                    episodeId = apiData.episode?.id ?: -1L,
                    contentId = apiData.episode?.contentId ?: -1L,
                    messageType = HomeFirstPreviewViewData.EpisodeMessageType.NotSelling,
                    message = KoinHelper.resContext.getString(R.string.contenthome_first_episode_tab_stop_sell),
                    useType = apiData.episode?.useType ?: "FREE"
                ))
            }
            }


        return result

    }

    private fun convertUseTypeDescription(
        useEndDateTime: String?,
        responseDateTime: String?,
        useType: EpisodeUseType
    ): String {

        // Only PREVIEW and RENTAL produce text, and every other use type gives an empty string.
        return when (useType) {
            EpisodeUseType.PREVIEW -> {
                // A PREVIEW episode with no end date gives an empty string instead of a
                // remaining-day text.
                useEndDateTime?.toRemainFreeDay(KoinHelper.resContext) ?: ""
            }
            EpisodeUseType.RENTAL -> {
                // The nullable end time is passed straight to the extension, together with the
                // server response time as its reference.
                useEndDateTime.toRemainTimeForHomeTicket(KoinHelper.resContext, responseDateTime)
            }
            else -> ""
        }

    }

    /**
     * Readability is checked first, with TURNING_PAGE giving NotScrollView and SCROLL giving None.
     * Any other view value, or an unreadable episode, falls through to the status, price and view
     * checks in that order.
     */
    private fun checkPreviewEpisode (readable: Boolean,useType: String, deFaultView: String, status: String)  : HomeFirstPreviewViewData.EpisodeMessageType {

        return if (readable && deFaultView == "TURNING_PAGE") {
            // 책보기
            HomeFirstPreviewViewData.EpisodeMessageType.NotScrollView
        } else if (readable && deFaultView == "SCROLL") {
            HomeFirstPreviewViewData.EpisodeMessageType.None
        } else if (status != "SELLING") {
            HomeFirstPreviewViewData.EpisodeMessageType.NotSelling
        } else if (useType != "FREE") {
            HomeFirstPreviewViewData.EpisodeMessageType.NotFree
        } else if (deFaultView == "TURNING_PAGE") {
            HomeFirstPreviewViewData.EpisodeMessageType.NotScrollView
        }else {
            HomeFirstPreviewViewData.EpisodeMessageType.None
        }
    }

    private fun convertEpisodeStatus(status: String?) : EpisodeStatus {

        // A null or unrecognised status maps to EpisodeStatus.None.
        return when {
            status == "SELLING" -> EpisodeStatus.Selling
            status == "STOP_SELLING" -> EpisodeStatus.StopSelling
            else -> EpisodeStatus.None
        }

    }

    private fun convertTicketDesc(bmData: ContentBMView?) : String {

        // This is empty exactly when waitForFreeUsed is null, which is the same condition that
        // makes isGidamoo false in the header.
        return bmData?.waitForFreeUsed?.let {
            getGidamooInterval(it)
        } ?: ""
    }


    private fun getGidamooInterval(waitForFreeUsed: WaitForFreeUsed): String {
        // A null interval is parsed as an empty string.
        val interval = KWPeriodDuration.parse(waitForFreeUsed.interval ?: "")
        val days = interval.convertSecondsToDays()
        val hours = interval.convertSecondsToHours()
        return interval.convertSecondsToMinutes().let { minutes ->
            val resources = KoinHelper.resContext.resources
            // The largest unit of at least 1 is chosen. For example, 0 days and 3 hours gives the
            // plural hour text with 3, and exactly 1 hour gives the singular text.
            if (days >= 1) {
                if (days > 1) {
                    String.format(
                        resources.getString(
                            R.string.contenthome_ticketbar_gidamu_plural
                        ), days
                    )
                } else {
                    String.format(
                        resources.getString(R.string.contenthome_ticketbar_gidamu)
                        , days
                    )
                }
            } else if (hours >= 1) {
                if (hours > 1) {
                    String.format(
                        resources.getString(R.string.contenthome_ticketbar_gidamu_hour_plural),
                        hours
                    )
                } else {
                    String.format(
                        resources.getString(R.string.contenthome_ticketbar_gidamu_hour),
                        hours
                    )
                }
            } else {
                // Any minute count of 1 or less, including 0, uses the singular minute text.
                if (minutes > 1) {
                    String.format(
                        resources.getString(R.string.contenthome_ticketbar_gidamu_minute_plural),
                        minutes
                    )
                } else {
                    String.format(
                        resources.getString(R.string.contenthome_ticketbar_gidamu_minute),
                        minutes
                    )
                }
            }
        }
    }



}
