/*
 * Turns the server's webtoon info-profile response into an ordered list of view items for the
 * content home info tab. getHomeInfoList fetches the profile through the HomeApi it resolves from
 * Koin. It passes the response to ApiHelper.checkCoroutineResponse, whose mapping hands the
 * response's result to convertApiDataToViewData. For a non-null result, that method emits a
 * header, a synopsis and a keyword item. It then adds video, special-content, author-collection,
 * original-product and recommendation items only when the matching data is present. The two
 * private helpers supply the localized author labels and the video URLs.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import android.content.res.Resources

import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.HomeApi
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeInfoApiData

import org.koin.java.KoinJavaComponent

class HomeInfoRemoteDataSource : HomeInfoRemoteDataSourceInterface {
    /**
     * The HomeApi is looked up from Koin on every call, so a HomeApi binding must be registered
     * before this runs.
     */
    override suspend fun getHomeInfoList(contentId: String): List<HomeInfoViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = { KoinJavaComponent.get<HomeApi>(HomeApi::class.java).getWebtoonInfoProfile(contentId) }
        ) { r -> convertApiDataToViewData(r.result) }
    }

    /**
     * Items are appended in a fixed order that becomes the display order: header, synopsis,
     * keywords, then the optional sections. A null result yields an empty list rather than a list
     * of empty items.
     */
    fun convertApiDataToViewData(result: HomeInfoApiData?): List<HomeInfoViewData> {
        val list = mutableListOf<HomeInfoViewData>()

        if (result == null) return list

        // Credits are grouped by author type, and a repeated type joins names with ", ". For
        // example, two AUTHOR entries "A" and "B" give "A, B". Entries with a null type are
        // dropped. A null name on the first entry of a type becomes "".
        val authorHashMap = hashMapOf<String, String>()
        val authorTypeList = listOf("AUTHOR", "ILLUSTRATOR", "COLOR", "ADAPTATION", "ORIGINAL_STORY", "PUBLISHER")
        result.authors?.forEach {
            it.type?.let { type ->
                if (authorHashMap.containsKey(type)) authorHashMap[type] = "${authorHashMap[type]}, ${it.name}"
                else authorHashMap[type] = it.name ?: ""
            }
        }

        // Walking authorTypeList instead of the map gives the header a fixed credit order whatever
        // order the server sends. Any grouped type not in that list is left out.
        val authors = mutableListOf<HomeInfoAuthorViewData>()
        for (i in authorTypeList.indices) {
            val authorType = authorTypeList[i]

            if (authorHashMap.containsKey(authorType)) {
                authors.add(HomeInfoAuthorViewData(authorType, authorHashMap[authorType], convertAuthorType(authorType)))
            }
        }

        val headerBadge = BadgeHelper.mergeWeekdaysTitles(result.badges)

        @Suppress("DEPRECATION")
        val title = result.title

        // badgeTypeList drops the FREE_PUBLISHING title. previewBadgeList drops the INFO, AGE_LIMIT and TYPE
        // types. Both drop the two Gidamoo badge kinds.
        val badgeTypeList = BadgeHelper.convertBadgeType(headerBadge?.filter { it.title != "FREE_PUBLISHING" })
                .filter { it !is BadgeType.IconWithGidamoo } // 신작 기다무 뱃지는 노출 안되게
                .filter { it !is BadgeType.TextWithGidamoo } // 텍스트 기다무 뱃지는 노출 안되게
        val previewBadgeList = BadgeHelper.convertBadgeType(headerBadge?.filter {
                    it.type != "INFO"
                            && it.type != "AGE_LIMIT"
                            && it.type != "TYPE"
                })
                .filter { it !is BadgeType.IconWithGidamoo } // 신작 기다무 뱃지는 노출 안되게
                .filter { it !is BadgeType.TextWithGidamoo } // 텍스트 기다무 뱃지는 노출 안되게
        list.add(HomeInfoHeaderViewData(badgeTypeList, previewBadgeList, title, authors))
        list.add(HomeInfoSynopsisViewData(result.synopsis))

        val keywords = mutableListOf<String>()
        // Keywords are copied in server order. A null or empty keyword list still produces a
        // keyword item, just with no entries.
        result.seoKeywords?.let { if (it.isNotEmpty()) it.forEach { keyword -> keywords.add(keyword) } }
        list.add(HomeInfoKeywordViewData(keywords))

        val videoClips = mutableListOf<HomeVideoInfoViewData>()
        result.videoClips?.forEach {
            val title = it.externalVideoKey?: ""
            // Any source other than the two named values, including null, falls through to the
            // third video type.
            val videoType =
                if(it.externalVideoFrom=="YOUTUBE") EventViewData.VideoType.UTUBE
                else if(it.externalVideoFrom =="KAKAO_TV") EventViewData.VideoType.KAKAO_TV
                else EventViewData.VideoType.AFREECA_TV
            val thumbnailUrl = "${it.externalVideoFrom}${it.externalVideoKey}"
            // The clip's title is set to its external key, and a missing key becomes "".
            val videoUrl = convertVideoUrl(it.externalVideoFrom, it.externalVideoKey)

            videoClips.add(
                HomeVideoInfoViewData(title, thumbnailUrl, videoType, videoUrl)
            )
        }
        // Unlike the keyword item, the video item is added only when at least one clip exists.
        if(videoClips.isNotEmpty()){
            list.add(
                HomeInfoVideoViewData(videoClips)
            )
        }

        result.specialContent?.let { specialContent ->
            if (!specialContent.bridgePageUrl.isNullOrEmpty() && !specialContent.titleImage.isNullOrEmpty())
                list.add(
                    HomeInfoSpecialContentViewData(
                        specialContent.bridgePageUrl?.filter { it.isDigit() },
                        specialContent.titleImage,
                        specialContent.characterImage,
                        specialContent.backgroundImage
                    )
                )
        }

        result.authorAnotherCollection?.forEach { recommendation ->
            val recommendations = mutableListOf<HomeInfoRecAuthorViewData>()

            @Suppress("DEPRECATION")
            val title = recommendation.title?.replace("{AUTHOR}", recommendation.authorName ?: "") ?: ""
            val highlighted = recommendation.title?.contains("{AUTHOR}", true) ?: false

            recommendation.contents?.forEachIndexed { index, it ->
                val rank = index + 1
                val badges =
                    BadgeHelper.convertBadgeType(it.badges?.filter { badge -> badge.title?.uppercase() != "UP" })
                recommendations.add(
                    HomeInfoRecAuthorViewData(
                        it.id, it.featuredCharacterImageB, it.titleImageB, it.backgroundImage, it.backgroundColor.stringColorToInt(),
                        it.title, badges, highlighted, recommendation.authorType ?: "", rank,
                        badges.any { badge -> badge is BadgeType.Adult }
                    )
                )
            }

            // In the Korean region, the raw title with its placeholder and the author name are
            // passed through as they are. In other regions, the filled-in title is passed in three
            // positions.
            if(KWRegion.isKorea()) {
                list.add(
                    HomeInfoRecAuthorRecyclerViewData(
                        recommendation.id.toString(), recommendation.title, recommendation.authorName ?: "", contentList = recommendations
                    )
                )
            } else {
                list.add(
                    HomeInfoRecAuthorRecyclerViewData(
                        recommendation.id.toString(), title, title, title, recommendations
                    )
                )
            }
        }

        // Added whenever an original product exists. If no original novel is attached, its id and
        // images are null and both visibility flags default to false.
        result.originalProduct?.let {
            list.add(
                HomeInfoOriginalProductViewData(
                    it.title,
                    it.contentTitle,
                    it.originalNovel?.id,
                    it.originalNovel?.titleImage,
                    thumbnailImage = it.originalNovel?.thumbnailImage,
                    isServiceVisible = it.originalNovel?.isServiceVisible() ?: false,
                    isConnectVisible = it.originalNovel?.isConnectVisible() ?: false
                )
            )
        }

        // Built the same way as the author collections above, including ranking, badge filtering
        // and region handling, but with no highlighted flag.
        result.recommendationContents?.let { recommendations ->
            val infoRecommendations = mutableListOf<HomeInfoRecommendViewData>()

            @Suppress("DEPRECATION")
            val title = recommendations.title?.replace("{AUTHOR}", recommendations.authorName ?: "") ?: ""

            recommendations.contents?.forEachIndexed { index, it ->
                val rank = index + 1
                val badges =
                    BadgeHelper.convertBadgeType(it.badges?.filter { badge -> badge.title?.uppercase() != "UP" })
                infoRecommendations.add(
                    HomeInfoRecommendViewData(
                        it.id, it.featuredCharacterImageB, it.titleImageB, it.backgroundImage, it.backgroundColor.stringColorToInt(),
                        it.title, badges, index = rank,
                        isAdult = badges.any { badge -> badge is BadgeType.Adult }
                    )
                )
            }

            if(KWRegion.isKorea()) {
                list.add(
                    HomeInfoRecommendRecyclerViewData(
                        recommendations.id.toString(), recommendations.title, recommendations.authorName ?: "", contentList = infoRecommendations
                    )
                )
            } else {
                list.add(
                    HomeInfoRecommendRecyclerViewData(
                        recommendations.id.toString(), title, title, title, infoRecommendations
                    )
                )
            }
        }

        return list
    }

    private fun convertAuthorType(type: String?) : String? {
        // Labels are read through KoinHelper.resContext, so the text follows that context's
        // configuration. An unknown or null type returns null.
        val res: Resources = KoinHelper.resContext.resources
        return when(type) {
            "AUTHOR" -> res.getString(R.string.contenthome_info_tab_author)
            "ILLUSTRATOR" -> res.getString(R.string.contenthome_info_tab_illustrator)
            "ORIGINAL_STORY" -> res.getString(R.string.contenthome_info_tab_original)
            "ADAPTATION" -> res.getString(R.string.contenthome_info_tab_adaptation)
            "PUBLISHER" -> res.getString(R.string.contenthome_info_tab_publisher)
            "COLOR" -> res.getString(R.string.contenthome_info_tab_color)
            "AUTHOR_ILLUSTRATOR" -> res.getString(R.string.contenthome_info_tab_author)+"/"+res.getString(R.string.contenthome_info_tab_illustrator)
            else -> null
        }
    }

    private fun convertVideoUrl(externalVideoFrom: String?, externalVideoKey: String?): String {
        // Returns "" when either the source or the key is missing. For the KAKAO_TV source, the
        // key is inserted into a fixed embed-player link. Any other source returns the key
        // unchanged.
        return if ((externalVideoFrom == null) || (externalVideoKey == null)) {
            ""
        } else if ("KAKAO_TV" == externalVideoFrom) {
            "https://tv.kakao.com/embed/player/cliplink/${externalVideoKey}"
        } else {
            externalVideoKey
        }
    }
}
