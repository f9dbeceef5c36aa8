package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeWebtoonViewData(viewHolderType: HomeWebtoonViewHolderType) :
    BaseItemViewHolderData<HomeWebtoonViewHolderType>(viewHolderType) {

    // A webtoon's ids, image and video URLs, colours, title, artist, genre, counts and flags.
    @Serializable
    data class WebtoonInfo(
        val webtoonId: String,
        val seoId: String? = null,
        val characterImageUrl: String? = null,
        val characterVideoUrl: String? = null,
        val characterVideoFirstFrameUrl: String? = null,
        val characterVideoLastFrameUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val backgroundColor: Int = 0xff000000.toInt(),
        val webtoonTitle: String? = null,
        val artistName: String? = null,
        val genre: String? = null,
        val viewCount: String? = null,
        val likeCount: String? = null,
        val characterImageBUrl: String? = null,
        val titleImageBUrl: String? = null,
        val universeImageUrl: String? = null,
        val adult: Boolean = false,
        val isSelling: Boolean = true,
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.WebtoonInfo) {

        /**
         * The key depends only on webtoonId, so two entries for the same webtoon share a key even
         * when other fields differ; for example, id "42" gives "WebtoonInfo#42".
         */
        override val dataSourceKey: String
            get() = "WebtoonInfo#$webtoonId"
    }

}
