/*
 * Holds one normal-type search result as serializable data, read through two interfaces. The wide
 * content view holder takes its image, badge and movie fields directly, while the home transition
 * getters map onto a few of them.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.result

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
data class SearchResultListViewData(
    val contentId : Long = 0,
    val description : String? = null,
    val artistsName : String? = null,
    val isAdult : Boolean = false,
    val backgroundColor : Int = Color.BLACK,
    override val titleImageUrl: String?,
    override val characterImageUrl: String?,
    override val bgImageUrl: String?,
    override val bgColor: Int,
    override val topBadgeTypeList: List<BadgeType>?,
    override val bottomBadgeTypeList: List<BadgeType>?,
    override val subInfo: String?,
    override val characterMovieUrl: String?,
    override val characterMovieFirstFrame: String?,
    override val characterMovieLastFrame: String?
) : SearchResultViewData(SearchResultViewHolderType.NORMAL), CommonContentWideViewHolderData, HomeTransitionInfo {

    /**
     * The key is built from contentId, so contentId 42 gives "searchResult42", and rows left at
     * the default 0 all share "searchResult0".
     */
    override val dataSourceKey: String
        get() = "searchResult$contentId"
    override val transitionInfoBackgroundImageUrl: String?
        get() = bgImageUrl
    /**
     * Uses backgroundColor, which defaults to black, rather than the holder's bgColor, so the two
     * colours can differ.
     */
    override val transitionInfoBackgroundColor: Int
        get() = backgroundColor
    override val transitionInfoIsAdultContent: Boolean
        get() = isAdult
    override val transitionInfoCharactorImageUrl: String?
        get() = null
    /**
     * The numeric id is turned into text, so contentId 42 yields "42".
     */
    override val transitionInfoContentId: String
        get() = contentId.toString()
}
