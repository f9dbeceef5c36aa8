package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(private val vhType: ViewerViewHolderType, override val viewHolderType: ViewerViewHolderType = vhType)
    : BaseItemViewHolderData<ViewerViewHolderType>() {
    companion object {
        /**
         * Format templates: %d needs an integer, the thumb-up %s takes any value.
         */
        const val KEY_EPISODE_INFO = "viewer:info:%d" // 회차 정보 키
        const val KEY_EPISODE_HISTORY = "viewer:episode:history:%d" // 시청했던 회차 정보 키
        const val KEY_EPISODE_THUMB_UP = "viewer:thumbup:%s" // 회차 좋아요 키
    }

    @Serializable
    data class AliveData(
        val imageId: Int, val imageFilePath: String, val bgmFilePath: String? = null
    ) : ViewerWebtoonViewData(ViewerViewHolderType.ALIVE_DATA) {
        /**
         * Keyed by imageId only: 42 gives "viewer:alive:data:42", so equal ids share a key.
         */
        override val dataSourceKey: String
            get() = "viewer:alive:data:$imageId"
    }

}
