/*
 * Fetches the gidamoo list for a sub-tab from MainApi and flattens the response into list items.
 * getGidamooList picks the endpoint, hands the call to ApiHelper.checkCoroutineResponse, and on
 * success passes result to convertApiDataToViewData. The conversion reads only the first API
 * entry. It emits a header item first, then one item per card that has content, then an optional
 * company-info footer.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gidamoo

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainApi
import com.obnevik.kakaowebtoon.serverapi.data.common.convertArtistNames
import com.obnevik.kakaowebtoon.serverapi.data.main.MainGidamooApiData
import com.obnevik.kakaowebtoon.util.UiUtils

class MainGidamooRemoteDataSource: MainGidamooRemoteDataSourceInterface {
    override suspend fun getGidamooList(subTabType: MainSubTabType): List<MainGidamooViewData>? {
        return ApiHelper.checkCoroutineResponse(false, call = {
            if (subTabType == MainSubTabType.GidamooHot) {
                KoinHelper.getObj(MainApi::class.java).getGidamooHotDataList()
            } else {
                KoinHelper.getObj(MainApi::class.java).getGidamooNewDataList()
            }
        }, success = {
            val viewDatas = convertApiDataToViewData(it.result)
            viewDatas
        })
    }

    /**
     * Returns an empty list when apiDatas is null or empty, and entries after the first are
     * ignored. Example: one entry with card groups of 3 and 2 cards, all with content, yields 1
     * header plus 5 cards. A footer is added when company info is visible, giving 6 or 7 items.
     */
    fun convertApiDataToViewData(apiDatas: List<MainGidamooApiData>?): List<MainGidamooViewData> {
        val resultDatas = mutableListOf<MainGidamooViewData>()
        apiDatas?.firstOrNull()?.let { apiData ->
            val gidamoo = apiData.gidamoo
            // A header is produced even when gidamoo is null, with period and
            // availableEpisodeCount defaulting to 0.
            val headerData = MainGidamooViewData.GidamooHeaderData(
                period = gidamoo?.period ?: 0,
                availableEpisodeCount = gidamoo?.availableEpisodeCount ?: 0
            )
            resultDatas.add(headerData)

            apiData.cardGroups?.forEach { cardGroup ->
                cardGroup.cards?.forEach { card ->
                    val badgesMap = BadgeHelper.getBadgeMap(card.content?.badges)
                    // Cards whose content is null add nothing, though the badge map above has
                    // already been built for them.
                    card.content?.let {
                        // The converter receives a copy of the card's additional data with
                        // isGidamoo set to true.
                        val customeBadgeTypes = BadgeHelper.convertBadgeType(it.badges, card.additional?.copy(isGidamoo = true))
                        // Adult badge types are dropped from badgeTypeList, and adult status is
                        // carried by isAdultBadgeVisible from the raw badge map. Missing numbers
                        // default to 0 and adult to false.
                        val viewData = MainGidamooViewData.GidamooData(
                            itemId = card.key.toString(),
                            contentId = card.content?.id?.toLong() ?: 0,
                            sectionId = card.content?.placement,
                            titleImageUrl = card.content?.titleImageA,
                            titleImageHeight = card.content?.titleImageAHeight ?: 0,
                            titleImageGridTypeUrl = card.content?.titleImageB,
                            featuredCharacterImageA = card.content?.featuredCharacterImageA,
                            featuredCharacterImageB = card.content?.featuredCharacterImageB,
                            backgroundImageUrl = card.content?.backgroundImage.image2xTo1x(),
                            description = card.content?.catchphraseThreeLines,
                            tag = card.additional?.label,
                            artistsName = card.content?.authors.convertArtistNames(),
                            isAdult = card.content?.adult ?: false,
                            characterMovieUrl = card.content?.featuredCharacterAnimation,
                            characterMovieFirstFrame = card.content?.featuredCharacterAnimationFirstFrame,
                            characterMovieLastFrame = card.content?.featuredCharacterAnimationLastFrame,
                            backgroundColor = card.content?.backgroundColor.stringColorToInt(),
                            cardId = card.id,
                            badgeTypeList = customeBadgeTypes.filter { type ->
                                type !is BadgeType.Adult
                            },
                            isAdultBadgeVisible = BadgeHelper.hasAdultBadge(badgesMap)
                        )
                        resultDatas.add(viewData)
                    }
                }
            }

            // The footer goes last, only when UiUtils reports company info visible and only when a
            // first entry existed.
            if (UiUtils.isVisibleCompanyInfo()) {
                resultDatas.add(MainGidamooViewData.GidamooCompanyInfo())
            }
        }
        return resultDatas
    }
}
