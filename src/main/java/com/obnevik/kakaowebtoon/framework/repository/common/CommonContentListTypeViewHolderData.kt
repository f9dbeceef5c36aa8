/*
 * Row data for list layouts; it does not extend CommonContentViewHolderData, though it repeats
 * several of its property names.
 */
package com.obnevik.kakaowebtoon.framework.repository.common

import com.obnevik.kakaowebtoon.framework.constants.BadgeType

interface CommonContentListTypeViewHolderData {
    val bgImageUrl: String?
    val subInfo: String?
    val title: String?
    val bgColor: Int
    val bottomBadgeTypeList: List<BadgeType>?
    val characterImageUrl: String?
}
