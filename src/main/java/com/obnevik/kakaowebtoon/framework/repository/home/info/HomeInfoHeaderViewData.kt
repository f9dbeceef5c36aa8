/*
 * Serializable header item for the home info list, carrying badge lists, a title and author
 * entries, each nullable and defaulting to null.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

@Serializable
data class HomeInfoHeaderViewData(
    val badgeTypeList: List<BadgeType>? = null,
    val previewBadgeList: List<BadgeType>? = null,
    val title: String? = null,
    val artistList: List<HomeInfoAuthorViewData>? = null
) : HomeInfoViewData(HomeInfoHolderType.HEADER)
{
    /**
     * Returns one constant string for every header instance, whatever its constructor values.
     */
    override val dataSourceKey: String get() = "home.info.headerId"
}
