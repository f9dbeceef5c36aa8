package com.obnevik.kakaowebtoon.framework.repository.home

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
abstract class HomeWebtoonViewData: BaseItemViewHolderData<HomeWebtoonViewHolderType>() {

    @Serializable
    data class PreviewViewData(
            val contentId: String,
            val episodeId: String? = null,
            val readDataTime: String? = null,
            val isFirstPreview: Boolean = true,
            val episodeTitle: String? = null
    ): Item() {
        /**
         * Key uses only contentId, so previews of different episodes of the same content share one
         * key.
         */
        override val dataSourceKey: String
            get() = "HomePreviewViewData#${contentId}"
    }
}
