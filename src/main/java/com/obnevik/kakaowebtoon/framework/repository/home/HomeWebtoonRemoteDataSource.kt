/*
 * Fetches a content home's webtoon details, ticket state, advertisement, first-episode preview,
 * available ticket count and helix gifts from the server and turns the API models into
 * HomeWebtoonViewData for the UI. The suspend methods get each API from KoinHelper and run on
 * KDispatcher.io or inside ApiHelper.checkCoroutineResponse, then hand the response body to a
 * converter. getTicketInfo is the busiest path. It derives the wait-for-free remaining seconds,
 * interval seconds and a progress percentage. It then picks a badge kind through convertBadgeType
 * and a bar text through convertBadgeDesc. Strings and colours come from the resource context that
 * KoinHelper supplies, so the converters need that context to be available when they are called.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import android.content.res.Resources
import android.graphics.Color
import com.jalvania.coroutines.KDispatcher
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainSecondsForTicket
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForHomeTicket
import com.obnevik.kakaowebtoon.env.util.toShortTimeFormat
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.HomeApi
import com.obnevik.kakaowebtoon.serverapi.api.HomePreviewApi
import com.obnevik.kakaowebtoon.serverapi.api.MainGiftApi
import com.obnevik.kakaowebtoon.serverapi.api.TicketApi
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.home.HelixGiftApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeTicketApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeWebtoonApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.getArtistsNameFromArtistList
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.math.round

/**
 * Implements the remote side of HomeWebtoonRemoteDataSourceInterface and holds no state between
 * calls, so every method can be called on its own and in any order.
 */
class HomeWebtoonRemoteDataSource: HomeWebtoonRemoteDataSourceInterface {
    companion object {
        private const val TAG = "HomeWebtoonRemoteDataSource"
        private const val DEBUG = false
    }

    /**
     * Passes useCommonErrorPopup and the call/success lambdas to ApiHelper.checkCoroutineResponse,
     * and returns whatever that helper returns. On success the result goes through
     * convertApiDataToViewData, so a null result becomes an empty list.
     */
    override suspend fun getWebtoonInfoData(contentId: String, useCommonErrorPopup: Boolean): List<HomeWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(
            useCommonErrorPopup,
            call = {
                val homeApi = KoinHelper.getObj(HomeApi::class.java)
                homeApi.getWebtoonInfo(contentId)
            },
            success = { response: ApiResponse.ApiSuccess<HomeWebtoonApiData> ->
                convertApiDataToViewData(response.result)
            }
        )
    }

    /**
     * Builds a single TicketInfo item, even when the API result is null. In that case every count
     * is 0, the badge kind is "None" and badgeTypeList is null.
     */
    override suspend fun getTicketInfo(webtoonId: String, useCommonErrorPopup: Boolean): List<HomeWebtoonViewData> {
        return ApiHelper.checkCoroutineResponse(
            useCommonErrorPopup,
            call = {
                val ticketApi = KoinHelper.getObj(TicketApi::class.java)
                ticketApi.getTicketInfo(webtoonId)
            },
            success = { response: ApiResponse.ApiSuccess<HomeTicketApiData?> ->
                val apiData = response.result
                val ticketAmount = when {
                    // Logged-in users see their own ticketCount, while guests see the welcome-gift
                    // count. A null value on either side falls back to 0.
                    LoginManager.isLogin() -> apiData?.ticketCount
                    else -> apiData?.welcomeGiftTicketCount
                } ?: 0
                val pluseAvailTicketAmount = apiData?.earlyAccessEpisodeCount ?: 0
                val gidamooRemainTime: Long = convertGidamooRemainSeconds(apiData)
                val gidamooIntervalTime: Long = convertGidamooIntervalSeconds(apiData)
                val gidamooRemainPercent: Number = if (apiData?.waitForFree != null) {
                    // Progress is 0 when no time has passed yet, meaning the remaining time equals
                    // the full interval. Otherwise it is the elapsed share. For example, 21600 s
                    // remaining of 86400 s gives 100 - round(25.0) = 75.0, which becomes offset
                    // 75. isFull holds when this ratio branch yields 100.0, for example 0 s
                    // remaining of 86400 s.
                    if (gidamooRemainTime == gidamooIntervalTime) 0
                    else if (gidamooIntervalTime > 0) 100 - round(gidamooRemainTime.toDouble() / gidamooIntervalTime * 100)
                    else 100
                } else 100
                val isFull = gidamooRemainPercent == 100.0

                val badgeType = when(convertBadgeType(apiData)) {
                    "GidamooPlus" -> {
                        // The plus badge's text is filled with the hours of the parsed interval.
                        // When interval is null, periodDuration is null and null is passed to
                        // String.format.
                        val intervalTime: String? = apiData?.waitForFree?.interval
                        val periodDuration = intervalTime?.let { KWPeriodDuration.parse(it) }
                        // The icon swaps to a dark-on-yellow style when the wait-for-free progress
                        // is full and a light-on-grey style otherwise. The plain "Gidamoo" icon
                        // below uses the same colour pair.
                        BadgeType.TextWithGidamoo(
                            text = String.format(
                                KoinHelper.getResContext().getString(R.string.common_gidamu_plus),
                                periodDuration?.hours
                            ),
                            bgColor = R.color.white,
                            textColor = R.color.grey_1c,
                            iconColor = if (isFull) R.color.grey_1c else R.color.white,
                            iconBgColor = if (isFull) R.color.yellow_dark else R.color.grey_88
                        )
                    }
                    "FreePublishing" -> BadgeType.Text(
                        text = KoinHelper.getResContext().getString(R.string.common_ongoing_free),
                        bgColor = R.color.yellow_dark,
                        textColor = R.color.black
                    )
                    "Gidamoo" -> BadgeType.Icon(
                        iconColor = if (isFull) R.color.grey_1c else R.color.white,
                        bgColor = if (isFull) R.color.yellow_dark else R.color.grey_88,
                        iconResId = R.drawable.ico_damoo_normal
                    )
                    "FreeEpisodeCount" -> {
                        // convertBadgeType only returns this kind when freeEpisodeCount > 0, so
                        // the ?: 0 fallback applies only when apiData is null.
                        val freeEpisodeCount = apiData?.freeEpisodeCount ?: 0
                        // Exactly one free episode uses the singular string. Every other count
                        // uses the plural string, with the count formatted into it.
                        val freeTicketBadgeText: String = if (freeEpisodeCount == 1) {
                            String.format(
                                KoinHelper.getResContext().resources.getString(R.string.contenthome_ticketbar_ep_free)
                                , freeEpisodeCount
                            )
                        } else {
                            String.format(
                                KoinHelper.getResContext().resources.getString(R.string.contenthome_ticketbar_ep_free_plural)
                                , freeEpisodeCount
                            )
                        }

                        BadgeType.Text(
                            text = freeTicketBadgeText,
                            bgColor = R.color.white,
                            textColor = R.color.black
                        )
                    }
                    else -> {
                        // "None", or any unknown kind, produces no badge, so badgeTypeList ends up
                        // null rather than an empty list.
                        null
                    }
                }

                listOf(
                    HomeWebtoonViewData.TicketInfo(
                        ticketCount = ticketAmount,
                        ticketDisplayText = convertBadgeDesc(apiData, ticketAmount),
                        welcomeGiftTicketCount = apiData?.welcomeGiftTicketCount ?: 0,
                        earlyAccessEpisodeCount = pluseAvailTicketAmount,
                        gidamooProgressOffset = gidamooRemainPercent.toInt(),
                        interval = apiData?.waitForFree?.interval,
                        intervalDescription = getGidamooIntervalDescription(apiData?.waitForFree),
                        isAllFree = apiData?.allFree ?: false,
                        isGidamooStated = apiData?.waitForFree?.started ?: false,
                        isGidamooCharged = apiData?.waitForFree?.charged ?: false,
                        startDate = apiData?.waitForFree?.rechargesDateTime,
                        badgeTypeList = badgeType?.let { listOf(it) }
                    )
                )
            }

        )
    }

    /**
     * Runs on the IO dispatcher and maps the first-episode history into a PreviewViewData. An
     * exception thrown by getHistoryData itself is not caught here and reaches the caller.
     */
    override suspend fun checkFirstHistoryData(contentId: String): HomeWebtoonViewData.PreviewViewData {
        return withContext(KDispatcher.io) {
            val previewApi = KoinHelper.getObj(HomePreviewApi::class.java)
            val response = previewApi.getHistoryData(contentId)

            // On an HTTP success, missing body fields become null ids and titles, and
            // isFirstPreview defaults to false.
            if(response.isSuccessful) {
                val firstEpisodeId = response.body()?.data?.firstEpisode?.id
                val firstRead = response.body()?.data?.firstRead ?: false
                val firstEpisodeName = response.body()?.data?.firstEpisode?.title
                HomeWebtoonViewData.PreviewViewData(
                    contentId = contentId,
                    episodeId = firstEpisodeId,
                    readDataTime = null,
                    isFirstPreview = firstRead,
                    episodeTitle = firstEpisodeName
                )
            }

            else {
                // Any non-success response is treated as a first preview with no episode, so
                // isFirstPreview is true and episodeId is null.
                HomeWebtoonViewData.PreviewViewData(
                    contentId = contentId,
                    episodeId = null,
                    readDataTime = null,
                    isFirstPreview = true,
                    episodeTitle = null
                )
            }
        }
    }

    /**
     * Chooses the badge kind by precedence. waitForFreePlus wins first, then allFree or
     * freePublishing, then the presence of waitForFree, then a positive freeEpisodeCount, and
     * finally "None". For example, data with both waitForFree and freeEpisodeCount = 3 yields
     * "Gidamoo".
     */
    private fun convertBadgeType(homeTicketApiData: HomeTicketApiData?): String {
        if (homeTicketApiData == null) return "None"
        val waitForFree = homeTicketApiData.waitForFree

        return if (homeTicketApiData.waitForFreePlus) {
            "GidamooPlus"
        }
        else if (homeTicketApiData.allFree || homeTicketApiData.freePublishing) {
            "FreePublishing"
        }
        else {
            if (waitForFree != null) {
                "Gidamoo"
            }
            else if (homeTicketApiData.freeEpisodeCount > 0) {
                "FreeEpisodeCount"
            }
            else {
                "None"
            }
        }
    }

    /**
     * Produces the ticket-bar text. The remaining time or interval is shown only when waitForFree
     * exists, has started and is not charged. In every other case, including null data, it shows
     * the pluralised ticket count with thousands separators.
     */
    private fun convertBadgeDesc(homeTicketApiData: HomeTicketApiData?, ticketAmount: Int): String {
        return KoinHelper.getResContext().resources.run {
            val waitForFree = homeTicketApiData?.waitForFree

            // The outer test passes when waitForFree is null, or when it is started and its
            // charged flag is false. The inner test then separates the started wait-for-free case
            // from the null case.
            if (
                (waitForFree == null || waitForFree.started) &&
                (waitForFree == null || waitForFree.charged == false)
            ) {
                if (
                    homeTicketApiData != null &&
                    waitForFree != null &&
                    waitForFree.started
                ) {
                    getGidamooRemainTimeOrInterval(homeTicketApiData)
                } else {
                    getQuantityString(
                        R.plurals.contenthome_ticketbar_ticket,
                        ticketAmount,
                        KWNumber.formatToThousandCommaString(ticketAmount)
                    )
                }
            }
            else {
                // A waitForFree that has not started, or has already been charged, falls here and
                // shows the ticket count, just as a null waitForFree does.
                getQuantityString(
                    R.plurals.contenthome_ticketbar_ticket,
                    ticketAmount,
                    KWNumber.formatToThousandCommaString(ticketAmount)
                )
            }
        }
    }

    /**
     * Returns 0 when there is no wait-for-free data, when rechargesDateTime is null or empty, or
     * when responseDateTime is null. The server's response time serves as "now", so the device
     * clock does not enter the calculation.
     */
    private fun convertGidamooRemainSeconds(homeTicketApiData: HomeTicketApiData?): Long {
        val waitForFree = homeTicketApiData?.waitForFree ?: return 0L
        if (waitForFree.rechargesDateTime.isNullOrEmpty()) return 0L

        val nowDateTime = waitForFree.responseDateTime
        val chargesDateTime = waitForFree.rechargesDateTime

        return nowDateTime?.let { it.toRemainSecondsForTicket(chargesDateTime) } ?: 0L
    }

    /**
     * A null interval is parsed as an empty string, and the parsed duration's fullSeconds is
     * returned. getTicketInfo uses this value as the denominator of the progress percentage.
     */
    private fun convertGidamooIntervalSeconds(homeTicketApiData: HomeTicketApiData?): Long {
        val waitForFree = homeTicketApiData?.waitForFree ?: return 0L

        val interval = waitForFree.interval ?: ""
        val periodDuration = KWPeriodDuration.parse(interval)

        return periodDuration.fullSeconds
    }

    /**
     * A started and charged wait-for-free shows the "full" string. Otherwise the method prefers
     * the remaining-time text and falls back to the interval description when that text is empty.
     */
    private fun getGidamooRemainTimeOrInterval(homeTicketApiData: HomeTicketApiData): String {
        val waitForFreeData = homeTicketApiData.waitForFree ?: return ""

        if(waitForFreeData.started && waitForFreeData.charged) {
            return KoinHelper.getResContext().resources.getString(R.string.contenthome_ticketbar_gidamu_full)
        }

        var shortTimeFormat = ""

        // The remaining time is only formatted when a recharge date/time exists, and it is
        // measured against the server's response time.
        if (waitForFreeData.rechargesDateTime.isNullOrEmpty() == false) {
            shortTimeFormat = waitForFreeData.rechargesDateTime.toRemainTimeForHomeTicket(
                KoinHelper.getResContext(),
                waitForFreeData.responseDateTime
            )
        }

        if (shortTimeFormat.isNotEmpty()) {
            return shortTimeFormat
        }

        // no remaining time to show, fall back to the recharge interval
        return getGidamooIntervalDescription(waitForFreeData)
    }

    /**
     * Describes the recharge interval in the largest unit that reaches at least 1. Days come
     * first, then hours, then minutes. For example, a 2-day interval picks the plural day string
     * with 2, and a 1-hour interval picks the singular hour string with 1. Null waitForFree yields
     * an empty string.
     */
    private fun getGidamooIntervalDescription(waitForFree: HomeTicketApiData.WaitForFree?): String {
        val waitForFreeData = waitForFree ?: return ""

        val interval = waitForFreeData.interval ?: ""
        val periodDuration = KWPeriodDuration.parse(interval)
        val intervalDay = periodDuration.convertSecondsToDays()
        val intervalHour = periodDuration.convertSecondsToHours()
        val intervalMinute = periodDuration.convertSecondsToMinutes()

        return KoinHelper.getResContext().resources.run {
            when {
                // Each unit uses the plural resource only for values above 1, so exactly 1 uses
                // the singular form.
                intervalDay >= 1 -> {
                    if(intervalDay > 1) {
                        String.format(getString(R.string.contenthome_ticketbar_gidamu_plural), intervalDay)
                    } else {
                        String.format(getString(R.string.contenthome_ticketbar_gidamu), intervalDay)
                    }
                }
                intervalHour >= 1 -> {
                    if(intervalHour > 1) {
                        String.format(getString(R.string.contenthome_ticketbar_gidamu_hour_plural), intervalHour)
                    } else {
                        String.format(getString(R.string.contenthome_ticketbar_gidamu_hour), intervalHour)
                    }
                }
                else -> {
                    // Minutes are the last resort, so any interval under one hour lands here. A
                    // minute value of 1 or less, including 0, uses the singular minute string.
                    if(intervalMinute > 1) {
                        String.format(getString(R.string.contenthome_ticketbar_gidamu_minute_plural), intervalMinute)
                    } else {
                        String.format(getString(R.string.contenthome_ticketbar_gidamu_minute), intervalMinute)
                    }
                }
            }
        }
    }

    /**
     * Always returns exactly one Advertisement item with the fixed id "home_ad", even for null
     * input. It fills the main fields from attribute.components and the default-ad fields from
     * exceptionComponent.
     */
    fun convertApiAdToViewAd(apidata: Advertisement?): List<HomeWebtoonViewData> {
        // The external flag is honoured only in the Korea region. Everywhere else, or when there
        // is no data, it is false.
        val isExternal = if (KWRegion.isKorea() && apidata != null) apidata.external else false
        val backgroundColor = apidata?.attribute?.components?.backgroundColor.stringColorToInt()
        // Title colours pass Color.WHITE to stringColorToInt as the fallback argument. Background
        // colours use the extension's own default.
        val titleTextColor = apidata?.attribute?.components?.titleColor.stringColorToInt(Color.WHITE)

        val agencyName = apidata?.attribute?.components?.subtitle
        val title = apidata?.attribute?.components?.title
        val iconImage = apidata?.attribute?.components?.thumbnailImage

        val adLink = convertAdSchemeLink(apidata?.attribute?.components?.url)


        // The revoked, or exception, component supplies the fallback ad that is stored alongside
        // the main one in the defaultAd* fields.
        val revokedBackgroundColor = apidata?.exceptionComponent?.backgroundColor.stringColorToInt()
        val revokedTitleTextColor = apidata?.exceptionComponent?.titleColor.stringColorToInt(Color.WHITE)

        val revokedAgencyName = apidata?.exceptionComponent?.subtitle
        val revokedTitle = apidata?.exceptionComponent?.title
        val revokedIconImage = apidata?.exceptionComponent?.thumbnailImage

        val revokedAdLink = convertAdSchemeLink(apidata?.exceptionComponent?.url)

        // The card group id prefers the main attribute's operationId and uses the exception
        // component's id when the main one is null.
        val operationId = apidata?.attribute?.operationId ?: apidata?.exceptionComponent?.operationId

        return listOf(
            HomeWebtoonViewData.Advertisement(
                itemId = "home_ad",
                externalAd = isExternal,
                backgroundColor = backgroundColor,
                titleColor = titleTextColor,
                subtitle = agencyName,
                title = title,
                thumbnailImage = iconImage,
                url = adLink,
                // revoke ad
                defaultAdBackgroundColor = revokedBackgroundColor,
                defaultAdTitleColor = revokedTitleTextColor,

                defaultAdSubtitle = revokedAgencyName,
                defaultAdTitle = revokedTitle,
                defaultAdThumbnailImage = revokedIconImage,
                defaultAdUrl = revokedAdLink,
                cardGroupId = operationId
            )
        )
    }

    /**
     * A null or empty URL yields null instead of being passed to SchemeUtils.makeScheme.
     */
    private fun convertAdSchemeLink(url: String?) = if(url.isNullOrEmpty()) null else SchemeUtils.makeScheme(url)


    /**
     * Never throws for API failures. A non-success code is turned into a WebtoonException inside
     * runCatching, and any failure falls back to an ad built from null data, so the caller always
     * gets one item.
     */
    override suspend fun getAdvertisement(contentId: String): List<HomeWebtoonViewData> {
        return withContext(KDispatcher.io) {
            return@withContext runCatching {
                val homeApi = KoinHelper.getObj(HomeApi::class.java)
                val response = homeApi.getAdvertisement(contentId)

                if(response.isSuccessful.not()) throw WebtoonException(response.code(), response.message())

                convertApiAdToViewAd(response.body()?.data)
            }.getOrNull() ?: convertApiAdToViewAd(null)
        }
    }

    /**
     * Returns the server's available ticket count. Any exception or non-success response yields 0,
     * as does a missing body or count.
     */
    override suspend fun getAvailableTicketCount(contentId: String): Int {
        return withContext(KDispatcher.io) {
            var ticketCount = 0

            runCatching {
                val mainGiftApi = KoinHelper.getObj(MainGiftApi::class.java)
                val response = mainGiftApi.getAvailableTicketCount(contentId)

                if(response.isSuccessful.not()) throw WebtoonException(response.code(), response.message())

                ticketCount = response.body()?.data?.count ?: 0
            }.onFailure {
                ticketCount = 0
            }

            ticketCount
        }
    }


    /**
     * Returns an empty list for null data. Otherwise it returns a WebtoonInfo first, followed by a
     * PromotionInfo only when ipPromotionVideo is present, so the list holds one or two items.
     */
    fun convertApiDataToViewData(apidata: HomeWebtoonApiData?): List<HomeWebtoonViewData> {
        val homeWebtoonViewDataList = mutableListOf<HomeWebtoonViewData>()

        if(apidata == null) {
            return homeWebtoonViewDataList
        }

        val webtoonId = apidata.id.toString()
        val seoId = apidata.seoId
        val mobileImageUrl = apidata.featuredCharacterImageA

        // Animation URLs get an ".mp4" suffix. They are dropped entirely on devices listed by
        // UiUtils.playerDeviceBlackList, so the UI falls back to the still image.
        val mobileAnimationUrl =
            if(UiUtils.playerDeviceBlackList() || apidata.featuredCharacterAnimation.isNullOrEmpty()) null
            else "${apidata.featuredCharacterAnimation}.mp4"

        val mobileAnimationFirstFrameUrl = apidata.featuredCharacterAnimationFirstFrame
        val mobileAnimationLastFrameUrl = apidata.featuredCharacterAnimationLastFrame
        val backgroundImageUrl = apidata.backgroundImage
        // A missing background colour becomes Color.BLACK. A present one is parsed by
        // stringColorToInt.
        val backgroundColorInt =
            if(apidata.backgroundColor != null) (apidata.backgroundColor as String).stringColorToInt()
            else Color.BLACK
        val title = apidata.title
        val artistName = apidata.authors?.let { it.getArtistsNameFromArtistList() }
        val genre = apidata.genre
        // Missing statistics count as 0 before KWNumber formats them into display text.
        val likeCountText = KWNumber.getTextNum(apidata.statistics?.likeCount ?: 0L)
        val viewCountText = KWNumber.getTextNum(apidata.statistics?.viewCount ?: 0L)
        val titleImageUrl = apidata.featuredCharacterImageB
        val sideImageUrl = apidata.titleImageB
        val thumbnailUrl = apidata.thumbnailImage
        val isAdult = apidata.adult
        // isSelling is true only when the status string equals "SELLING" exactly.
        val isFinished = apidata.status == "SELLING"


        homeWebtoonViewDataList.add(
            HomeWebtoonViewData.WebtoonInfo(
                webtoonId = webtoonId,
                seoId = seoId,
                characterImageUrl = mobileImageUrl,
                characterVideoUrl = mobileAnimationUrl,
                characterVideoFirstFrameUrl = mobileAnimationFirstFrameUrl,
                characterVideoLastFrameUrl = mobileAnimationLastFrameUrl,
                backgroundImageUrl = backgroundImageUrl,
                backgroundColor = backgroundColorInt,
                webtoonTitle = title,
                artistName = artistName,
                genre = genre,
                likeCount = likeCountText,
                viewCount = viewCountText,
                characterImageBUrl = titleImageUrl,
                titleImageBUrl = sideImageUrl,
                universeImageUrl = thumbnailUrl,
                adult = isAdult,
                isSelling = isFinished,
            )
        )

        val promotionInfo = apidata.ipPromotionVideo
        if (promotionInfo != null) {
            val promotionTitle = promotionInfo.title
            val promotionSubTitle = promotionInfo.subtitle
            // The vertical and horizontal promotion videos each get ".mp4" appended. Each becomes
            // null when its source field is null or empty.
            val promotionMobileVideoUrl =
                if (promotionInfo.verticalVideo.isNullOrEmpty()) null
                else "${promotionInfo.verticalVideo}.mp4"
            val promotionTabletVideoUrl =
            if (promotionInfo.horizontalVideo.isNullOrEmpty()) null
            else "${promotionInfo.horizontalVideo}.mp4"
            val promotionThumbnailUrl =  promotionInfo.thumbnailImage

            homeWebtoonViewDataList.add(
                HomeWebtoonViewData.PromotionInfo(
                    title = promotionTitle,
                    subtitle = promotionSubTitle,
                    verticalVideo = promotionMobileVideoUrl,
                    horizontalVideo = promotionTabletVideoUrl,
                    thumbnailImage = promotionThumbnailUrl
                )
            )
        }

        return homeWebtoonViewDataList
    }


    /**
     * Posts a JSON body with contentId as a number and helixId as a string. contentId.toLong()
     * throws for non-numeric ids, and a non-success response throws a WebtoonException. Neither is
     * caught here, so the caller handles both.
     */
    override suspend fun receiveHelixGift(contentId: String, helixId: String): HomeWebtoonViewData.HelixGiftData {
        return withContext(KDispatcher.io) {
            val mainGiftApi = KoinHelper.getObj(MainGiftApi::class.java)

            val payloadJson = buildJsonObject {
                put("contentId", contentId.toLong())
                put("helixId", helixId)
            }
            val response = mainGiftApi.receiveHelixGift(payloadJson)

            if(response.isSuccessful.not()) throw WebtoonException(response.code(), response.message())

            return@withContext convertApiHelixGiftData(response.body()?.data)
        }
    }

    /**
     * Null data returns a HelixGiftData built with its default arguments. Otherwise each free
     * ticket becomes a HelixGiftTicketInfo, and a null freeTickets list gives an empty ticket
     * list.
     */
    fun convertApiHelixGiftData(apiData: HelixGiftApiData?): HomeWebtoonViewData.HelixGiftData {
        if(apiData == null) {
            return HomeWebtoonViewData.HelixGiftData()
        }

        val resources: Resources = KoinHelper.getResContext().resources
        // Each ticket's expiry is shortened with toShortTimeFormat and placed into the localised
        // "expires on" string resource.
        val helixGiftTicketList: List<HomeWebtoonViewData.HelixGiftTicketInfo> = arrayListOf<HomeWebtoonViewData.HelixGiftTicketInfo>().apply {
            apiData.freeTickets?.forEach {
                val ticketBarId = it.id

                add(
                    HomeWebtoonViewData.HelixGiftTicketInfo(
                        ticketId = ticketBarId,
                        ticketCount = it.ticketCount,
                        expireDateTime = resources.getString(R.string.contenthome_expiry_specific_date, it.expireDateTime.toShortTimeFormat())
                    )
                )
            }
        }

        return HomeWebtoonViewData.HelixGiftData(
            freeTicketList = helixGiftTicketList,
            received = apiData.received,
            totalTicketCount = apiData.totalTicketCount
        )
    }
}
