package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
abstract class HomeEpisodeViewData(private val viewHolderType: HomeEpisodeViewHolderType, private val order: Int) : BaseItemViewHolderData<HomeEpisodeViewHolderType>() {

    /**
     * Defaults let decoding succeed when fields are absent, giving zero ids and null text.
     */
    @Serializable
    data class NoticeInfo(
        val id : Long = 0,
        val contentId : Long = 0,
        val title: String? = null,
        val content: String? = null,
        val createdDateTime: String? = null,
        val updatedDateTime: String? = null

    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.NoticeInfo, 1) {
        /**
         * Fixed key: every NoticeInfo shares it, whatever its id or contentId.
         */
        override fun getDataSourceKey(): String {
            return "NoticeInfo"
        }
    }
}
