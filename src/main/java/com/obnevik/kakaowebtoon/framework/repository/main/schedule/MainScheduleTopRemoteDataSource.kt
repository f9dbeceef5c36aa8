/*
 * Loads the schedule screen's top banners and its sorting and genre options from MainScheduleApi,
 * and maps the API models into MainScheduleTopViewData items. The banner path hands the request to
 * ApiHelper.checkCoroutineResponse and converts only its success result. The sorting path makes
 * the request itself and sends every failure into the converter as null. The class holds no state,
 * so both converters can be called on their own, and each returns an empty list when given null.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.MainScheduleApi
import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleSortingApiData
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleTopBannerApiData
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import org.koin.java.KoinJavaComponent

class MainScheduleTopRemoteDataSource : MainScheduleTopRemoteDataSourceInterface {

    override suspend fun getScheduleTopBannerList(): List<MainScheduleTopViewData.BannerViewData> {

        // The API object is looked up through KoinHelper on every call. Only the success branch is
        // handled here, and a null result converts to an empty list.
        return ApiHelper.checkCoroutineResponse(
            call = { KoinHelper.getObj(MainScheduleApi::class.java).getScheduleTopBanner() },
            success = { s: ApiResponse.ApiSuccess<MainScheduleTopBannerApiData> ->
                convertApiDataToViewData(s.result ?: null)
            }
        )

    }

    fun convertApiDataToViewData(result: MainScheduleTopBannerApiData?): List<MainScheduleTopViewData.BannerViewData> {
        val listBanner = arrayListOf<MainScheduleTopViewData.BannerViewData>()
        // Only the first section is read. Cards from all of its card groups are flattened into one
        // list in order, and a missing section, group list or card list adds nothing.
        result?.sections?.getOrNull(0)?.cardGroups?.forEach { cardGroup ->
            cardGroup.cards?.forEach { card ->
                // Evaluated but not passed on to the view data
                val enableAutoPlay =
                    (card.additional?.landingType == "EVENT_PAGE" && !UiUtils.playerDeviceBlackList() && card.additional?.video?.length ?: 0 > 0)
                val key = card.key.toString()
                // A missing content id falls back to 0 instead of skipping the card.
                val id = ((card.content?.id ?: 0) as Number).toLong()
                val imageTitle = card.content?.titleImageB
                val imageFeaturedCharacter = card.content?.featuredCharacterImageA
                val title = card.content?.title
                val exposure = card.additional?.titleText
                // Uses the two-line catchphrase, and falls back to the three-line one only when
                // the first is null.
                val catchphrase =
                    (card.content?.catchphraseTwoLines ?: card.content?.catchphraseThreeLines)
                val imageBackground =
                    card.content?.backgroundImage
                        .image2xTo1x()
                val backgroundColor =
                    card.content?.backgroundColor
                        .stringColorToInt()
                // There is no movie URL on blacklisted player devices or when the animation name
                // is null or empty. Otherwise ".mp4" is appended to the name, so "intro" becomes
                // "intro.mp4".
                val autoPlayUrl =
                    if (UiUtils.playerDeviceBlackList() || card.content?.featuredCharacterAnimation.isNullOrEmpty()) {
                        null
                    } else {
                        card.content?.featuredCharacterAnimation + ".mp4"
                    }
                val autoPlayImageFeaturedCharacterFirstFrame =
                    card.content?.featuredCharacterAnimationFirstFrame
                val autoPlayImageFeaturedCharacterLastFrame =
                    card.content?.featuredCharacterAnimationLastFrame
                val adult = card.additional?.adult ?: false
                // Only EVENT_PAGE landings produce a link; every other landing type gives null.
                val linkUrl = getLinkUrl(card.additional)
                val operationId = card.operationId

                // BadgeHelper derives the bottom badges from both the content's badge list and the
                // card's additional data.
                val badgeType = BadgeHelper.convertBadgeType(
                    card.content?.badges, card.additional
                )

                listBanner.add(
                    MainScheduleTopViewData.BannerViewData(
                        itemId = key,
                        contentId = id,
                        isAdult = adult,
                        linkUrl = linkUrl,
                        cardGroupId = operationId,
                        titleImageUrl = imageTitle,
                        characterImageUrl = imageFeaturedCharacter,
                        characterMovieUrl = autoPlayUrl,
                        characterMovieFirstFrame = autoPlayImageFeaturedCharacterFirstFrame,
                        characterMovieLastFrame = autoPlayImageFeaturedCharacterLastFrame,
                        bgImageUrl = imageBackground,
                        bgColor = backgroundColor,
                        null,
                        bottomBadgeTypeList = badgeType,
                        subInfo = catchphrase,
                        title = exposure,
                        contentTitle = title
                    )
                )

            }

        }

        return listBanner
    }

    override suspend fun getMainScheduleSortingOptions(tag: String): List<MainScheduleTopViewData> {

        // A fresh API object is taken from Koin. Any exception thrown by the request is caught
        // here and becomes null.
        val scheduleSortingOption = try {
            KoinJavaComponent.get<MainScheduleApi>(MainScheduleApi::class.java).getScheduleSortingOption(tag)
        } catch (e: Exception) {
            null
        }

        return if (scheduleSortingOption == null) {
            convertApiSortingToViewData(null)
        } else {

            try {
                // An unsuccessful response, a null body, or an exception while reading or casting
                // the body all fall back to an empty list.
                when (scheduleSortingOption.isSuccessful) {
                    true -> {
                        val guardResponse = scheduleSortingOption.body()
                        val apiData =
                            if (guardResponse == null) null else guardResponse.data as MainScheduleSortingApiData?
                        convertApiSortingToViewData(apiData)
                    }
                    else -> {
                        convertApiSortingToViewData(null)
                    }
                }
            } catch (e: Exception) {
                convertApiSortingToViewData(null)
            }
        }

    }

    /**
     * Puts the sorting options first and the genre options after them in one list, keeping server
     * order within each. Entries whose title or key is null or empty are dropped.
     */
    fun convertApiSortingToViewData(apiData: MainScheduleSortingApiData?): List<MainScheduleTopViewData> {

        val listSortingOption = arrayListOf<MainScheduleTopViewData.SortingOption>()
        val listGenreOption = arrayListOf<MainScheduleTopViewData.GenreOption>()

        apiData?.sorting?.forEach { sort ->

            val title = sort.title?.takeIf { it.isNotEmpty() } ?: return@forEach
            val key = sort.key?.takeIf { it.isNotEmpty() } ?: return@forEach
            val isDefault = sort.defaultFlag

            val scheduleSortingOption = MainScheduleTopViewData.SortingOption(
                title = title,
                key = key,
                defaultFlag = isDefault
            )

            listSortingOption.add(scheduleSortingOption)

        }

        apiData?.completedGenreOptions?.forEach { genre ->

            val title = genre.title?.takeIf { it.isNotEmpty() } ?: return@forEach
            // For genre entries, the genre field supplies the option's key, while sorting entries
            // use their key field.
            val key = genre.genre?.takeIf { it.isNotEmpty() } ?: return@forEach
            val isDefault = genre.defaultFlag

            val genreOption = MainScheduleTopViewData.GenreOption(
                title = title,
                genre = key,
                defaultFlag = isDefault
            )

            listGenreOption.add(genreOption)

        }

        // Both lists hold subtypes of MainScheduleTopViewData, so the joined list is exposed as
        // the base type. With no usable data the result is empty.
        return (listSortingOption + listGenreOption) as List<MainScheduleTopViewData>
    }

    /**
     * Also returns null when additional is null, because the when then matches only the else
     * branch.
     */
    private fun getLinkUrl(additional: Additional?): String? {

        return when (additional?.landingType) {

            "EVENT_PAGE" -> SchemeUtils.makeScheme(additional.url)

            else -> null
        }

    }

}
