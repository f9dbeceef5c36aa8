/*
 * Serializable model of a recommended-author card on the home info screen, with a fixed REC_AUTHOR
 * holder type, whose getters map its own fields into the HomeTransitionInfo values a screen
 * transition reads.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable

@Serializable
data class HomeInfoRecAuthorViewData(
    val contentId: Long,
    val contentImageUrl: String? = null,
    val contentTitleImageUrl: String? = null,
    val contentBackgroundImageUrl: String? = null,
    val contentBackgroundColor: Int = Color.BLACK,
    val contentTitleText: String? = null,
    val badgeTypeList: List<BadgeType>? = null,
    val isAuthorContent: Boolean = false,
    val authorType: String? = null,
    val index : Int = 0,
    val isAdult : Boolean = false,

): RecAuthorViewData(RecAuthorHolderType.REC_AUTHOR),
    HomeTransitionInfo {
    /**
     * Joins title and id, e.g. title "Abc" and id 42 give "Abc_42"; a null title prints as
     * "null_42".
     */
    override val dataSourceKey: String
        get() {
        return "${contentTitleText}_${contentId}"
    }

    override val transitionInfoContentId: String
        get() {
        // An id of 42 becomes "42".
        return contentId.toString()
    }

    override val transitionInfoBackgroundImageUrl: String?
        get() {
        return contentBackgroundImageUrl
    }

    override val transitionInfoBackgroundColor: Int
        get() {
        return contentBackgroundColor
    }

    override val transitionInfoCharactorImageUrl: String?
        get() {
        // The character image comes from contentImageUrl, not the title or background image.
        return contentImageUrl
    }

    override val transitionInfoIsAdultContent: Boolean
        get() {
        return isAdult
    }

}
