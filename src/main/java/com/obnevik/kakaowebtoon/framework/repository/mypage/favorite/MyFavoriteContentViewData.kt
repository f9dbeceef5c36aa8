/*
 * Holds one favorited content item for the favorites list, handing the CONTENT holder type and a
 * key built from id to MyFavoriteViewData. It also supplies images, colour and adult flag for the
 * home transition, plus a payload hash over selection and alarm state.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.favorite

import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class MyFavoriteContentViewData(
    val id: Long = 0,
    val contentId: Long,
    val contentTitle: String,
    override val characterImageUrl: String?,
    override val titleImageUrl: String?,
    override val bgImageUrl : String?,
    override val bgColor: Int,
    override val topBadgeTypeList: List<BadgeType>? = null,
    override val bottomBadgeTypeList: List<BadgeType>? = null,
    val alarmOn: Boolean = false,
    val language: String? = null,
    val isAdult: Boolean = false,
    val isSelected: Boolean = false,
) : MyFavoriteViewData(MyFavoriteViewHolderType.CONTENT, "C$id"), HomeTransitionInfo,
    CommonContentViewHolderData {

    override val transitionInfoContentId: String
        get() = contentId.toString()
    override val transitionInfoBackgroundImageUrl: String?
        get() = bgImageUrl
    override val transitionInfoBackgroundColor: Int
        get() = bgColor
    /**
     * Always null here, even when characterImageUrl is set.
     */
    override val transitionInfoCharactorImageUrl: String?
        get() = null
    override val transitionInfoIsAdultContent: Boolean
        get() = isAdult
    override val payloadHash: Int
        get() {
        // Only isSelected and alarmOn feed the hash, so changes to titles or images leave it
        // unchanged.
        return HashCodeBuilder().append(isSelected).append(alarmOn).hashCode()
    }
}
