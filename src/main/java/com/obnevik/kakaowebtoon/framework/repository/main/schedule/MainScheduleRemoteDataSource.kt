/*
 * Fetches a placement's schedule through MainScheduleApi and turns the response into view items.
 * getScheduleList hands the API call and a success mapper to ApiHelper.checkCoroutineResponse. The
 * mapper, convertApiDataToViewData, reads only the first result entry, builds one ScheduleGridData
 * per card across its card groups, and then appends at most one ScheduleAdData. The ad item is
 * built only when KWRegion reports Korea.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainScheduleApi
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.common.convertArtistNames
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleApiData
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.UiUtils

class MainScheduleRemoteDataSource : MainScheduleRemoteDataSourceInterface {

    override suspend fun getScheduleList(apiPlacement: String): List<MainScheduleViewData> =
        ApiHelper.checkCoroutineResponse(
            call = { KoinHelper.getObj(MainScheduleApi::class.java).getScheduleData(apiPlacement) },
            success = { convertApiDataToViewData(it.result) }
        )

    fun convertApiDataToViewData(result: List<MainScheduleApiData>?): List<MainScheduleViewData> {
        val viewList = mutableListOf<MainScheduleViewData>()
        // Only the first result entry is read, and a null or empty result gives an empty list.
        val apiData = result?.firstOrNull() ?: return viewList
        // The early exit looks only at the first card group: if it is null or has no cards, later
        // groups and the ad are dropped too.
        val cardList = apiData.cardGroups?.firstOrNull()?.cards ?: return viewList
        if (cardList.isEmpty()) {
            return viewList
        }

        val placement = apiData.placement
        // Groups are flattened in order, so two groups of 3 and 2 cards give 5 grid items, with
        // any ad item placed after them.
        apiData.cardGroups?.forEach {
            it.cards?.forEach { card ->
                viewList.add(convertViewData(card, placement))
            }
        }

        // The ad is added only when an advertisement is present and createAdViewData does not
        // return null.
        createAdViewData(placement, apiData.advertisement)?.let { viewList.add(it) }

        return viewList
    }

    private fun convertViewData(card: MainScheduleApiData.Card, placement: String?): MainScheduleViewData =
        convertGridViewData(card, placement)

    private fun convertGridViewData(card: MainScheduleApiData.Card, placement: String?) =
        MainScheduleViewData.ScheduleGridData(
            itemId = "${placement}_${card.key}",
            titleImageUrlA = card.content?.titleImageA,
            titleImageUrlB = card.content?.titleImageB,
            characterImageUrlA = card.content?.featuredCharacterImageA,
            characterImageUrlB = card.content?.featuredCharacterImageB,
            characterMovieUrl = if (UiUtils.playerDeviceBlackList().not() && card.content?.featuredCharacterAnimation.isNullOrEmpty().not()
            ) "${card.content?.featuredCharacterAnimation}.mp4" else null,
            characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
            characterMovieLastFrame = card.content?.featuredCharacterAnimationLastFrame,
            bgImageUrl = card.content?.backgroundImage.image2xTo1x(),
            bgColor = card.content?.backgroundColor.stringColorToInt(),
            badgeTypeList = BadgeHelper.convertBadgeType(card.content?.badges),
            subInfo = card.content?.authors?.let { it.convertArtistNames() },
            subInfoForBig = card.content?.authors?.let { it.convertArtistNames() },
            sectionId = placement,
            contentId = card.content?.id ?: 0L,
            cardGroupId = card.id,
            isAdult = card.additional?.adult ?: false,
            transitionCharacterImageUrl = card.content?.featuredCharacterImageA,
            gidamooInterval = convertGidamooInterval(card.content?.badges),
            orderMap = card.sorting,
            seoKeywords = card.content?.seoKeywords
        )

    // Long.MAX_VALUE when there is no wait-for-free badge
    private fun convertGidamooInterval(badgeList: List<Badge>?): Long {
        badgeList?.let {
            it.forEach { badge ->
                if (badge.title?.uppercase()?.contains("WAIT_FOR_FREE") == true) {
                    // The interval string is parsed by KWPeriodDuration and converted to its total
                    // seconds.
                    return badge.value?.interval?.let { interval -> KWPeriodDuration.parse(interval).fullSeconds }
                        ?: 0L
                }
            }
        }
        return Long.MAX_VALUE

    }

    private fun createAdViewData(
        placement: String?,
        advertisement: Advertisement?
    ) =
        advertisement?.let { ad ->
            if (KWRegion.isKorea()) MainScheduleViewData.ScheduleAdData(
                itemId = "${placement}_ad",
                backgroundColor = ad.attribute?.components?.backgroundColor.stringColorToInt(),
                titleColor = ad.attribute?.components?.titleColor.stringColorToInt(),
                subtitle = ad.attribute?.components?.subtitle,
                title = ad.attribute?.components?.title,
                thumbnailImage = ad.attribute?.components?.thumbnailImage,
                url = convertAdSchemeLink(ad.attribute?.components?.url),
                externalAd = if (KWRegion.isKorea()) ad.external else false,
                defaultAdBackgroundColor = ad.exceptionComponent?.backgroundColor.stringColorToInt(),
                defaultAdTitleColor = ad.exceptionComponent?.titleColor.stringColorToInt(),
                defaultAdSubtitle = ad.exceptionComponent?.subtitle,
                defaultAdTitle = ad.exceptionComponent?.title,
                defaultAdThumbnailImage = ad.exceptionComponent?.thumbnailImage,
                defaultAdUrl = convertAdSchemeLink(ad.exceptionComponent?.url),
                cardGroupId = ad.attribute?.operationId ?: ad.exceptionComponent?.operationId
            ) else null
        }

    /**
     * Both the main ad URL and the default ad URL go through SchemeUtils.makeScheme.
     */
    private fun convertAdSchemeLink(url: String?): String? =
        SchemeUtils.makeScheme(url)

}
