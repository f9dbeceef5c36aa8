/*
 * Loads schedule data for a placement from MainScheduleApi and flattens it into grid view data.
 * getScheduleList runs the call through ApiHelper.checkCoroutineResponse and passes the response's
 * result to convertApiDataToViewData. That method walks the card groups and cards of the first
 * entry and converts each card with convertGridViewData under a running index. Each grid item
 * takes its id and section from the first entry's placement, and its images, badges, authors and
 * flags from the card and its content.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData.ScheduleCompleteGridData
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainScheduleApi
import com.obnevik.kakaowebtoon.serverapi.data.common.convertArtistNames
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleApiData
import com.obnevik.kakaowebtoon.util.UiUtils
import org.koin.java.KoinJavaComponent

class MainScheduleCompleteRemoteDataSource : MainScheduleCompleteRemoteDataSourceInterface {
    override suspend fun getScheduleList(apiPlacement: String): List<MainScheduleCompleteViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = { KoinJavaComponent.get<MainScheduleApi>(MainScheduleApi::class.java).getScheduleData(apiPlacement) },
            success = { convertApiDataToViewData(it.result) }
        )
    }

    fun convertApiDataToViewData(apiData: List<MainScheduleApiData>?): List<MainScheduleCompleteViewData> {
        val list = mutableListOf<MainScheduleCompleteViewData>()
        // Null or empty data yields an empty list, and only apiData[0] is read, so any later
        // entries are ignored.
        if (!apiData.isNullOrEmpty()) {
            // count is shared across all card groups, so indices carry on between groups. For
            // example, two groups of two cards give 0, 1, 2, 3.
            var count = 0
            apiData[0].cardGroups?.forEach { cardGroup ->
                cardGroup.cards?.forEach {
                    list.add(convertGridViewData(count++, it, apiData[0].placement))
                }
            }
        }
        return list
    }

    private fun convertGridViewData(
        index: Int,
        card: MainScheduleApiData.Card,
        placement: String?
    ): ScheduleCompleteGridData {
        val content = card.content
        // When UiUtils.playerDeviceBlackList() is true, no movie URL is set. Otherwise a non-empty
        // animation name gets ".mp4" appended, so "walk" becomes "walk.mp4", and a null or empty
        // name gives null.
        val animation = if (UiUtils.playerDeviceBlackList()) null
        else content?.featuredCharacterAnimation?.takeIf { it.isNotEmpty() }?.let { "$it.mp4" }
        return ScheduleCompleteGridData(
            itemId = "${placement}_${card.key}",
            titleImageUrlB = content?.titleImageB,
            titleImageUrlA = content?.titleImageA,
            characterImageUrlA = content?.featuredCharacterImageA,
            characterImageUrlB = content?.featuredCharacterImageB,
            characterMovieUrl = animation,
            characterMovieFirstFrame = content?.featuredCharacterAnimationFirstFrame,
            characterMovieLastFrame = content?.featuredCharacterAnimationLastFrame,
            bgImageUrl = content?.backgroundImage.image2xTo1x(),
            bgColor = content?.backgroundColor.stringColorToInt(),
            badgeTypeList = BadgeHelper.convertBadgeType(content?.badges),
            wideBadgeTypeList = BadgeHelper.convertBadgeType(
                content?.badges,
                card.additional?.takeIf { it.anchor }?.copy(anchor = true)
            ),
            subInfo = content?.authors?.let { authors -> authors.convertArtistNames() },
            subInfoForBig = content?.authors?.let { authors -> authors.convertArtistNames() },
            sectionId = placement,
            contentId = content?.id ?: 0,
            cardGroupId = card.id,
            isAdult = card.additional?.adult ?: false,
            index = index + 1,
            transitionCharacterImageUrl = content?.featuredCharacterImageA,
            orderMap = card.sorting,
            genreFilter = card.genreFilters,
            seoKeywords = content?.seoKeywords
        )
    }
}
