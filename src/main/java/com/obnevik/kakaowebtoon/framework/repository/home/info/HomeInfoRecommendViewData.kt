/*
 * A serializable recommendation item for the home info list that registers itself as the RECOMMEND
 * holder type and exposes its image, color, id and adult flag through HomeTransitionInfo so a
 * screen transition can reuse them.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable

@Serializable
data class HomeInfoRecommendViewData(
    val contentId: Long,

    val contentImageUrl: String? = null,

    val contentTitleImageUrl: String? = null,

    val contentBackgroundImageUrl: String? = null,

    val contentBackgroundColor: Int = Color.BLACK,

    val contentTitleText: String? = null,

    val badgeTypeList: List<BadgeType>? = null,

    val isAuthorContent: Boolean = false,

    val authorType: String? = null,

    val index: Int = 0,

    val isAdult: Boolean = false

) : RecommendViewData(RecommendHolderType.RECOMMEND), HomeTransitionInfo {

        override val dataSourceKey: String
            get() {
            // The key joins title and id, so title "Foo" with id 12 gives "Foo_12"; a null title
            // renders as "null_12".
            return "${contentTitleText}_${contentId}"
        }

    /**
     * The transition id is the numeric id as a decimal string.
     */
    override val transitionInfoContentId: String
        get() = contentId.toString()

    override val transitionInfoBackgroundImageUrl: String?
        get() = contentBackgroundImageUrl

    override val transitionInfoBackgroundColor: Int
        get() = contentBackgroundColor

    /**
     * The main content image serves as the character image for transitions.
     */
    override val transitionInfoCharactorImageUrl: String?
        get() = contentImageUrl

    override val transitionInfoIsAdultContent: Boolean
        get() = isAdult
}
