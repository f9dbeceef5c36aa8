/*
 * Fetches schedule cards for an API placement and flattens them into ScheduleNewGridData items.
 * getScheduleWebtoonList resolves MainScheduleApi through KoinHelper and runs the request under
 * ApiHelper.checkCoroutineResponse. It hands a successful result to convertApiDataToViewData. That
 * function reads only the first schedule entry and walks every card of every card group in order.
 * It builds one grid item per card, with defaults for missing fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainScheduleApi
import com.obnevik.kakaowebtoon.serverapi.data.common.convertArtistNames
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleApiData
import com.obnevik.kakaowebtoon.util.UiUtils

class MainScheduleNewRemoteDataSource :
    MainScheduleNewRemoteDataSourceInterface {
    /**
     * The success lambda receives the wrapped response, and only its result list is converted.
     */
    override suspend fun getScheduleWebtoonList(apiPlacement: String): List<MainScheduleNewViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinHelper.getObj(MainScheduleApi::class.java).getScheduleData(apiPlacement)
            },
            success = { successResult ->
                convertApiDataToViewData(successResult.result)
            }
        )
    }

    fun convertApiDataToViewData(result: List<MainScheduleApiData>?): List<MainScheduleNewViewData> {
        // Only the first schedule entry is read; a null or empty result, or null cardGroups or
        // cards, yields an empty list.
        val mainScheduleData = result?.firstOrNull()
        val mainScheduleNewViewData = mutableListOf<MainScheduleNewViewData.ScheduleNewGridData>()
        if(mainScheduleData != null){
            mainScheduleData.cardGroups?.forEach { cardGroup ->
                cardGroup.cards?.forEach { card ->

                    val key = card.key.toString()
                    // A card without content gets id 0L, so several such cards share that id.
                    val id = card.content?.id ?: 0L
                    val titleImageA = card.content?.titleImageA
                    val titleImageB = card.content?.titleImageB
                    val featuredCharacterImageA = card.content?.featuredCharacterImageA
                    // The transition image reuses featuredCharacterImageA rather than a separate
                    // field.
                    val transitionCharacterImageUrl= card.content?.featuredCharacterImageA
                    val featuredCharacterImageB= card.content?.featuredCharacterImageB
                    val backgroundImage =
                        card.content?.backgroundImage.image2xTo1x()
                    val catchphraseTwoLines = card.content?.catchphraseTwoLines
                    val label = card.additional?.label
                    val authors = card.content?.authors.convertArtistNames()
                    // A missing additional block makes the card non-adult, and the same default
                    // applies to isSubscription below.
                    var adult = card.additional?.adult ?: false
                    // Badge types are computed from a copy of additional with limitedFree forced
                    // to true. The card's own data is left unchanged, and a null additional passes
                    // null.
                    val badges = BadgeHelper.convertBadgeType(
                        card.content?.badges,
                        card.additional?.copy(limitedFree = true)
                    )
                    // A movie URL is built only when UiUtils.playerDeviceBlackList() is false and
                    // the animation name is non-empty, for example "intro" becomes "intro.mp4".
                    // Otherwise it stays null.
                    val mixedFeaturedImage = if (!UiUtils.playerDeviceBlackList()) {
                        card.content?.featuredCharacterAnimation?.let {
                            if (it.isNotEmpty()) {
                                "$it.mp4"
                            } else {
                                null
                            }
                        }
                    } else {
                        null
                    }
                    val mixedFeaturedTitleFirstFrameImageUrl = card.content?.featuredCharacterAnimationFirstFrame
                    val mixedFeaturedTitleLastFrameImageUrl = card.content?.featuredCharacterAnimationLastFrame
                    // The background color string is converted to an int through the
                    // nullable-receiver extension stringColorToInt.
                    val backgroundColor = card.content?.backgroundColor.stringColorToInt()
                    val cardId = card.id
                    val seoKeywords = card.content?.seoKeywords
                    val isSubscription = card.additional?.isSubscription ?: false
                    val sorting = card.sorting

                    // Named arguments rename several fields: the catchphrase becomes description,
                    // the label becomes tag, the authors become subInfo, the subscription flag
                    // becomes isLike and the card's sorting becomes orderMap.
                    mainScheduleNewViewData.add(
                        MainScheduleNewViewData.ScheduleNewGridData(
                            key,
                            id,
                            titleImageA,
                            featuredCharacterImageA,
                            titleImageB,
                            featuredCharacterImageB,
                            backgroundImage,
                            description = catchphraseTwoLines,
                            tag = label,
                            isAdult = adult,
                            topBadgeTypeList = badges,
                            characterMovieUrl = mixedFeaturedImage,
                            characterMovieFirstFrame = mixedFeaturedTitleFirstFrameImageUrl,
                            characterMovieLastFrame = mixedFeaturedTitleLastFrameImageUrl,
                            subInfo = authors,
                            bgColor = backgroundColor,
                            cardId = cardId,
                            keywords = seoKeywords,
                            isLike = isSubscription,
                            orderMap = sorting,
                            transitionCharacterImageUrl = transitionCharacterImageUrl
                        )
                    )


                }
            }

        }
        // The list of grid items is returned as the wider MainScheduleNewViewData list type.
        return mainScheduleNewViewData
    }
}
