/*
 * Properties shared by the big, wide and long-wide content row interfaces; bgColor is the only
 * non-nullable member.
 */
package com.obnevik.kakaowebtoon.framework.repository.common

import com.obnevik.kakaowebtoon.framework.constants.BadgeType

interface CommonContentViewHolderData {
    val bgColor: Int
    val bgImageUrl: String?
    val topBadgeTypeList: List<BadgeType>?
    val bottomBadgeTypeList: List<BadgeType>?
    val characterImageUrl: String?
    val titleImageUrl: String?
}
