/*
 * Serializable sealed base for video info list items, whose view-holder type defaults to the type
 * given.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class VideoInfoViewData(
    val type: VideoInfoHolderType,
    override val viewHolderType: VideoInfoHolderType = type
) : BaseItemViewHolderData<VideoInfoHolderType>() {

    /**
     * Equality and hashing both dispatch on HomeVideoInfoViewData, the only case the when
     * expressions name.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is VideoInfoViewData) return false

        return when (other) {
            is HomeVideoInfoViewData -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is HomeVideoInfoViewData -> this.hashCode()
        }
    }
}
