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

    suspend fun loadMainRankingList(placement: String?): List<MainRankingViewData> =
        ApiHelper.checkCoroutineResponse({
            KoinHelper.getObj(MainApi::class.java).getTopRanking(placement)
        }, {
            convertApiDataToViewData(it.result)
        })


    fun convertApiDataToViewData(dataList: List<MainRankingApiData>?): List<MainRankingViewData> {
        val viewDataList: ArrayList<MainRankingViewData> = ArrayList()

        // Only the first data entry's first card group is used; any further entries or groups are
        // ignored.
        val group = dataList?.firstOrNull()?.cardGroups?.firstOrNull()
        val cardList = group?.cards
        // If the data, group or card list is null, the result is an empty list with no header.
        if (dataList != null && group != null && cardList != null) {
            val advertisement = dataList[0].advertisement
            val placement = dataList.firstOrNull()?.placement
            // An empty card list still yields a header, but no ad and no company info.
            val isShowCompanyInfo = cardList.isNotEmpty()

            // The header is always the first item whenever a card group exists.
            viewDataList.add(MainRankingViewData.RankingHeaderData())
            // The ad goes straight after the header at list position 1. Tab position 0 gives the
            // key "main_ranking_ad_0".
            if (isShowCompanyInfo && advertisement != null) addRankingAdData(viewDataList, advertisement, 1, 0)

            cardList.forEachIndexed { index, item ->
                val rankPos = index + 1
                // The copy replaces any server rank with the card's position, for example "1" for
                // the first card, before badges are built from it.
                val additional = item.additional?.copy(rank = rankPos.toString())
                val badges = BadgeHelper.convertBadgeType(item.content?.badges, additional)
                // On blacklisted player devices, both the character animation and the promotion
                // video are dropped.
                val isHideShadow = UiUtils.playerDeviceBlackList()
                // When the promotion video is empty, or the device is blacklisted, videoId,
                // videoTitle and videoSubtitle are all null together.
                val isEmptyIPPromotionVideo = isHideShadow || item.content?.ipPromotionVideo?.horizontalVideo.isNullOrEmpty()
                // A card without content gets target id 0.
                val targetId = item.content?.id ?: 0L
                // First card is shown long-wide, the next two big, the rest as normal cards
                val viewData = when (index) {
                    0 -> {
                        MainRankingViewData.RankingLongWideData(
                            key = item.key.toString(),
                            targetId = targetId,
                            imageOnWhite = item.content?.titleImageB,
                            imageOnDark = item.content?.titleImageA,
                            backgroundImage = image2xTo1x(item.content?.backgroundImage),
                            featuredCharacterImageOnWhite = item.content?.featuredCharacterImageB,
                            featuredCharacterImageOnDark = item.content?.featuredCharacterImageA,
                            featuredCharacterVideo = item.content?.featuredCharacterAnimation.takeUnless { isHideShadow || it.isNullOrEmpty() }?.let { "$it.mp4" },
                            featuredCharacterFirstFrame = item.content?.featuredCharacterAnimationFirstFrame,
                            featuredCharacterLastFrame = item.content?.featuredCharacterAnimationLastFrame,
                            videoId = if (isEmptyIPPromotionVideo) null else "${item.content?.ipPromotionVideo?.horizontalVideo}.mp4",
                            videoTitle = if (isEmptyIPPromotionVideo) null else item.content?.ipPromotionVideo?.title,
                            videoSubtitle = if (isEmptyIPPromotionVideo) null else item.content?.ipPromotionVideo?.subtitle,
                            backgroundColor = item.content?.backgroundColor.stringColorToInt(),
                            artistNames = item.content?.authors.convertArtistNames(),
                            isAdultContent = item.additional?.adult ?: false,
                            badges = badges,
                            mediaType = item.additional.getMediaType(),
                            rank = rankPos,
                            lastModified = group.lastModified.getLastModifiedDate(),
                            eventLogGuId = item.content?.title,
                            placement = placement
                        )
                    }

                    // Big cards keep ranking badges apart from the other badges, so each set can
                    // be shown separately.
                    1, 2 -> {
                        MainRankingViewData.RankingBigData(
                            key = item.key.toString(),
                            targetId = targetId,
                            imageOnWhite = item.content?.titleImageB,
                            imageOnDark = item.content?.titleImageB,
                            backgroundImage = image2xTo1x(item.content?.backgroundImage),
                            featuredCharacterImageOnWhite = item.content?.featuredCharacterImageA,
                            featuredCharacterImageOnDark = item.content?.featuredCharacterImageA,
                            backgroundColor = item.content?.backgroundColor.stringColorToInt(),
                            isAdultContent = item.additional?.adult ?: false,
                            badges = badges.filterNot { badgeType -> badgeType is BadgeType.Ranking },
                            rankBadges = badges.filterIsInstance<BadgeType.Ranking>(),
                            rank = rankPos,
                            placement = placement
                        )
                    }

                    else -> {
                        MainRankingViewData.RankingNormalData(
                            key = item.key.toString(),
                            targetId = targetId,
                            imageOnWhite = item.content?.titleImageB,
                            imageOnDark = item.content?.titleImageA,
                            backgroundImage = image2xTo1x(item.content?.backgroundImage),
                            featuredCharacterImageOnWhite = item.content?.featuredCharacterImageB,
                            featuredCharacterImageOnDark = item.content?.featuredCharacterImageA,
                            featuredCharacterVideo = item.content?.featuredCharacterAnimation.takeUnless { isHideShadow || it.isNullOrEmpty() }?.let { "$it.mp4" },
                            featuredCharacterFirstFrame = item.content?.featuredCharacterAnimationFirstFrame,
                            featuredCharacterLastFrame = item.content?.featuredCharacterAnimationLastFrame,
                            videoId = if (isEmptyIPPromotionVideo) null else "${item.content?.ipPromotionVideo?.horizontalVideo}.mp4",
                            videoTitle = if (isEmptyIPPromotionVideo) null else item.content?.ipPromotionVideo?.title,
                            videoSubtitle = if (isEmptyIPPromotionVideo) null else item.content?.ipPromotionVideo?.subtitle,
                            backgroundColor = item.content?.backgroundColor.stringColorToInt(),
                            catchphrase = item.content?.catchphraseTwoLines,
                            isAdultContent = item.additional?.adult ?: false,
                            badges = badges.filterNot { badgeType -> badgeType is BadgeType.Ranking },
                            rankBadges = badges.filterIsInstance<BadgeType.Ranking>(),
                            rank = rankPos,
                            eventLogGuId = item.content?.title,
                            placement = placement
                        )
                    }
                }
                // Items are appended in card order, after the header and the optional ad.
                viewDataList.add(viewData)
            }
            // Company info is always the last item, and only appears when there was at least one
            // card.
            if (isShowCompanyInfo && UiUtils.isVisibleCompanyInfo()) {
                viewDataList.add(MainRankingViewData.RankingCompanyInfo())
            }
        }

        return viewDataList
    }

    /**
     * Builds one ad item from both the main attribute and the exception component. Each field is
     * null, or the result of stringColorToInt, when its source is missing.
     */
    private fun addRankingAdData(
        viewDataList: ArrayList<MainRankingViewData>,
        advertisement: Advertisement,
        position: Int,
        tabPosition: Int,
    ) {
        val key = "main_ranking_ad_$tabPosition"
        // The operation id falls back to the exception component when the attribute has none.
        val setOperationId = advertisement.attribute?.operationId ?: advertisement.exceptionComponent?.operationId
        // The ad is marked external only in Korea; in every other region it is false regardless of
        // the server value.
        val isExternal = if (!KWRegion.isKorea()) false else advertisement.external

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
                key = key,
                isExternal = isExternal,
                backgroundColor = backgroundColor,
                textColor = textColor,
                subtitle = textSubtitle,
                title = textTitle,
                imageUrl = backgroundImage,
                url = linkUrl,
                exceptionBackgroundColor = exceptionBackgroundColor,
                exceptionTextColor = exceptionTextColor,
                exceptionTextSubTitle = exceptionTextSubtitle,
                exceptionTextTitle = exceptionTextTitle,
                exceptionBackgroundImage = exceptionBackgroundImage,
                exceptionUrl = exceptionLinkUrl,
                operationId = setOperationId,
                position = position
            )
        )
    }

    /**
     * Null or empty strings return null without calling makeScheme.
     */
    private fun String?.convertAdSchemeLink(): String? {
        return if (!this.isNullOrEmpty()) {
            SchemeUtils.makeScheme(this)
        } else {
            null
        }
    }

    /**
     * Maps the server media type to a label: "image" becomes "still", "loop" becomes "motion" and
     * "clip" becomes "video". A null receiver, a null type or any other value gives an empty
     * string.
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
