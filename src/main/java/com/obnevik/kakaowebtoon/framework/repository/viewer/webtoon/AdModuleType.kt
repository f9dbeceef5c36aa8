/*
 * Maps each ad module kind to the viewer view-holder type that renders it, one advertisement type
 * per entry.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

enum class AdModuleType(
    val viewHolderType: ViewerViewHolderType
) {
    AD_NORMAL_EVENT(ViewerViewHolderType.EPISODE_ADVERTISEMENT_EVENT),
    AD_SPECIAL_EVENT(ViewerViewHolderType.EPISODE_ADVERTISEMENT_SPECIAL),
    AD_BIG_MOMENT(ViewerViewHolderType.EPISODE_ADVERTISEMENT_MOMENT)
}
