/*
 * Turns the top-ranking API response into the ordered list of view items for the main ranking
 * screen. loadMainRankingList fetches the data through MainApi inside
 * ApiHelper.checkCoroutineResponse and hands the response's result to convertApiDataToViewData.
 * The conversion reads only the first response entry and its first card group. It emits a header,
 * an optional ad, one card per ranked item and an optional company-info footer, with the card
 * layout chosen by position. Private helpers build the ad item, turn ad URLs into scheme links and
 * map the additional media type to a label; no state is kept between calls.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.getLastModifiedDate
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainApi
import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.common.convertArtistNames
import com.obnevik.kakaowebtoon.serverapi.data.ranking.MainRankingApiData
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt

class MainRankingRemoteDataSource : RemoteViewDataSource<MainRankingViewData> {

    /**
     * Passes placement unchanged to getTopRanking and, in the success branch, converts the
     * response's result list into view items.
     */
    suspend fun loadMainRankingList(placement: String?): List<MainRankingViewData> =
        ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(MainApi::class.java).getTopRanking(placement)
        }, success = {
            convertApiDataToViewData(it.result)
        })


    /**
     * Returns an empty list when dataList is null or empty, when the first entry has no card
     * groups, or when its first group has null cards. Entries after the first, and groups after
     * the first, are ignored.
     */
    fun convertApiDataToViewData(dataList: List<MainRankingApiData>?): List<MainRankingViewData> {
        val viewDataList: ArrayList<MainRankingViewData> = ArrayList()

        val group = dataList?.firstOrNull()?.cardGroups?.firstOrNull()
        val cardList = group?.cards
        if (dataList != null && group != null && cardList != null) {
            // Indexing is safe here because a non-null group implies dataList has at least one
            // entry.
            val advertisement = dataList[0].advertisement
            val placement = dataList.firstOrNull()?.placement
            // An empty card list still yields the header, but no ad, no cards and no footer,
            // because both the ad and the footer depend on this flag.
            val isShowCompanyInfo = cardList.isNotEmpty()

            viewDataList.add(MainRankingViewData.RankingHeaderData())
            // The ad goes directly after the header with adIndex 1 and tab position 0, so its
            // itemId is always "main_ranking_ad_0".
            if (isShowCompanyInfo && advertisement != null) addRankingAdData(viewDataList, advertisement, 1, 0)

            cardList.forEachIndexed { index, item ->
                val rankPos = index + 1
                // Only the copy carries the rank string, so badge conversion sees the card's
                // position (for example "3" for the third card). The item's own additional is
                // still used below for adult and media type.
                val additional = item.additional?.copy(rank = rankPos.toString())
                val badges = BadgeHelper.convertBadgeType(item.content?.badges, additional)
                // When true, this hides the character animation and the promotion video for both
                // the long-wide and the normal cards.
                val isHideShadow = UiUtils.playerDeviceBlackList()
                // True when the device flag is set or the horizontal promotion video is null or
                // empty. In that case the URL, title and description of the promotion video are
                // all null, and an ".mp4" suffix is never appended to a missing value.
                val isEmptyIPPromotionVideo = isHideShadow || item.content?.ipPromotionVideo?.horizontalVideo.isNullOrEmpty()
                // Falls back to 0 when content or its id is missing.
                val targetId = item.content?.id ?: 0L
                // First card is shown long-wide, the next two big, the rest as normal cards
                val viewData = when (index) {
                    0 -> {
                        // Only the first-ranked card takes its subInfo from the authors' names, a
                        // media-type label, and the group's last-modified date. Its character
                        // image is image B, and image A becomes the thumbnail.
                        MainRankingViewData.RankingLongWideData(
                            itemId = item.key.toString(),
                            contentId = targetId,
                            titleImageUrl = item.content?.titleImageB,
                            anchorTitleImageUrl = item.content?.titleImageA,
                            bgImageUrl = item.content?.backgroundImage.image2xTo1x(),
                            characterImageUrl = item.content?.featuredCharacterImageB,
                            thumbnailImage = item.content?.featuredCharacterImageA,
                            characterMovieUrl = item.content?.featuredCharacterAnimation.takeUnless { isHideShadow || it.isNullOrEmpty() }?.let { "$it.mp4" },
                            characterMovieFirstFrame = item.content?.featuredCharacterAnimationFirstFrame,
                            characterMovieLastFrame = item.content?.featuredCharacterAnimationLastFrame,
                            promotionVideoUrl = if (isEmptyIPPromotionVideo) null else "${item.content?.ipPromotionVideo?.horizontalVideo}.mp4",
                            promotionVideoTitle = if (isEmptyIPPromotionVideo) null else item.content?.ipPromotionVideo?.title,
                            promotionVideoDescription = if (isEmptyIPPromotionVideo) null else item.content?.ipPromotionVideo?.subtitle,
                            bgColor = item.content?.backgroundColor.stringColorToInt(),
                            subInfo = item.content?.authors.convertArtistNames(),
                            isAdult = item.additional?.adult ?: false,
                            topBadgeTypeList = badges,
                            mediaType = item.additional.getMediaType(),
                            sectionIndex = rankPos,
                            lastModifiedDate = group.lastModified.getLastModifiedDate(),
                            contentTitle = item.content?.title,
                            placement = placement
                        )
                    }

                    // Ranks 2 and 3 get the big layout.
                    1, 2 -> {
                        // Big cards carry no animation or promotion video, and both character
                        // fields use image A. Ranking badges are split into the bottom list and
                        // all other badges go to the top list. For example, badges [X, Ranking]
                        // give top [X] and bottom [Ranking].
                        MainRankingViewData.RankingBigData(
                            itemId = item.key.toString(),
                            contentId = targetId,
                            titleImageUrl = item.content?.titleImageB,
                            anchorTitleImageUrl = item.content?.titleImageA,
                            bgImageUrl = item.content?.backgroundImage.image2xTo1x(),
                            characterImageUrl = item.content?.featuredCharacterImageA,
                            characterMovieImageUrl = item.content?.featuredCharacterImageA,
                            bgColor = item.content?.backgroundColor.stringColorToInt(),
                            isAdult = item.additional?.adult ?: false,
                            topBadgeTypeList = badges.filterNot { badgeType -> badgeType is BadgeType.Ranking },
                            bottomBadgeTypeList = badges.filterIsInstance<BadgeType.Ranking>(),
                            sectionIndex = rankPos,
                            placement = placement
                        )
                    }

                    else -> {
                        // Ranks 4 and beyond use the normal layout: the same badge split as the
                        // big cards, the animation and video rules of the long-wide card, and the
                        // two-line catchphrase as subInfo.
                        MainRankingViewData.RankingNormalData(
                            itemId = item.key.toString(),
                            contentId = targetId,
                            titleImageUrl = item.content?.titleImageB,
                            anchorTitleImageUrl = item.content?.titleImageA,
                            bgImageUrl = item.content?.backgroundImage.image2xTo1x(),
                            characterImageUrl = item.content?.featuredCharacterImageB,
                            characterMovieImageUrl = item.content?.featuredCharacterImageA,
                            characterMovieUrl = item.content?.featuredCharacterAnimation.takeUnless { isHideShadow || it.isNullOrEmpty() }?.let { "$it.mp4" },
                            characterMovieFirstFrame = item.content?.featuredCharacterAnimationFirstFrame,
                            characterMovieLastFrame = item.content?.featuredCharacterAnimationLastFrame,
                            promotionVideoUrl = if (isEmptyIPPromotionVideo) null else "${item.content?.ipPromotionVideo?.horizontalVideo}.mp4",
                            promotionVideoTitle = if (isEmptyIPPromotionVideo) null else item.content?.ipPromotionVideo?.title,
                            promotionVideoDescription = if (isEmptyIPPromotionVideo) null else item.content?.ipPromotionVideo?.subtitle,
                            bgColor = item.content?.backgroundColor.stringColorToInt(),
                            subInfo = item.content?.catchphraseTwoLines,
                            isAdult = item.additional?.adult ?: false,
                            topBadgeTypeList = badges.filterNot { badgeType -> badgeType is BadgeType.Ranking },
                            bottomBadgeTypeList = badges.filterIsInstance<BadgeType.Ranking>(),
                            sectionIndex = rankPos,
                            contentTitle = item.content?.title,
                            placement = placement
                        )
                    }
                }
                // Output order follows the card order from the API, so list position matches rank.
                viewDataList.add(viewData)
            }
            // The footer needs at least one card and UiUtils.isVisibleCompanyInfo to return true.
            if (isShowCompanyInfo && UiUtils.isVisibleCompanyInfo()) {
                viewDataList.add(MainRankingViewData.RankingCompanyInfo())
            }
        }

        return viewDataList
    }

    private fun addRankingAdData(
        viewDataList: ArrayList<MainRankingViewData>,
        advertisement: Advertisement,
        position: Int,
        tabPosition: Int,
    ) {
        // The key depends only on the tab position; with the single call above it is
        // "main_ranking_ad_0".
        val key = "main_ranking_ad_$tabPosition"
        // The operation id of the attribute takes precedence, and the one of the exception
        // component is used only when it is null.
        val setOperationId = advertisement.attribute?.operationId ?: advertisement.exceptionComponent?.operationId
        // Outside the Korea region the ad is never marked external, whatever the server sends.
        val isExternal = if (!KWRegion.isKorea()) false else advertisement.external

        // The attribute components fill the primary ad fields, while the exception component below
        // fills the matching defaultAd fields of the same item. Any missing value there stays
        // null, or is whatever stringColorToInt returns for null.
        val backgroundColor = advertisement.attribute?.components?.backgroundColor.stringColorToInt()
        val textColor = advertisement.attribute?.components?.titleColor.stringColorToInt()
        val textSubtitle = advertisement.attribute?.components?.subtitle
        val textTitle = advertisement.attribute?.components?.title
        val backgroundImage = advertisement.attribute?.components?.thumbnailImage
        val linkUrl = advertisement.attribute?.components?.url.convertAdSchemeLink()

        val exceptionBackgroundColor = advertisement.exceptionComponent?.backgroundColor.stringColorToInt()
        val exceptionTextColor = advertisement.exceptionComponent?.titleColor.stringColorToInt()
        val exceptionTextSubtitle = advertisement.exceptionComponent?.subtitle
        val exceptionTextTitle = advertisement.exceptionComponent?.title
        val exceptionBackgroundImage = advertisement.exceptionComponent?.thumbnailImage
        val exceptionLinkUrl = advertisement.exceptionComponent?.url.convertAdSchemeLink()

        viewDataList.add(
            MainRankingViewData.RankingAdData(
                itemId = key,
                externalAd = isExternal,
                backgroundColor = backgroundColor,
                titleColor = textColor,
                subtitle = textSubtitle,
                title = textTitle,
                thumbnailImage = backgroundImage,
                url = linkUrl,
                defaultAdBackgroundColor = exceptionBackgroundColor,
                defaultAdTitleColor = exceptionTextColor,
                defaultAdSubtitle = exceptionTextSubtitle,
                defaultAdTitle = exceptionTextTitle,
                defaultAdThumbnailImage = exceptionBackgroundImage,
                defaultAdUrl = exceptionLinkUrl,
                cardGroupId = setOperationId,
                adIndex = position
            )
        )
    }

    /**
     * Null or empty strings map to null; any other string is passed to SchemeUtils.makeScheme.
     */
    private fun String?.convertAdSchemeLink(): String? {
        return if (!this.isNullOrEmpty()) {
            SchemeUtils.makeScheme(this)
        } else {
            null
        }
    }

    /**
     * Maps the server's media type to a display label: "image" becomes "still", "loop" becomes
     * "motion" and "clip" becomes "video". Any other value, including a null receiver or a null
     * mediaType, gives an empty string.
     */
    private fun Additional?.getMediaType(): String {
        return when (this?.mediaType) {
            "image" -> {
                "still"
            }

            "loop" -> {
                "motion"
            }

            "clip" -> {
                "video"
            }

            else -> {
                ""
            }
        }
    }
}
