/*
 * Describes one home-screen video entry that can be serialized, and registers it as a VIDEO_INFO
 * holder.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import kotlinx.serialization.Serializable

@Serializable
data class HomeVideoInfoViewData(
    val videoId: String,
    val videoInfoId: String,
    val videoType: EventViewData.VideoType,
    val videoUrl: String? = null
) : VideoInfoViewData(VideoInfoHolderType.VIDEO_INFO) {
    /**
     * Uses videoInfoId, not videoId, as the item's key.
     */
    override val dataSourceKey: String
        get() = videoInfoId

}
