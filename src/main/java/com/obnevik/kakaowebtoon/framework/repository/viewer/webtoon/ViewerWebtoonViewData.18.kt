package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import kotlinx.serialization.Serializable

// Items of the webtoon viewer: a shared base holding the view holder type, and the
// episode-video and footer variants with their data.
@Serializable
sealed class ViewerWebtoonViewData(
    private val vhType: ViewerViewHolderType
) : BaseItemViewHolderData<ViewerViewHolderType>() {

    private val viewHolderType: ViewerViewHolderType = vhType

    companion object;

    @Serializable
    data class EpisodeVideo(
        val videoType: String? = null,
        val videoKey: String? = null,
        val videoLocation: String? = null
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_VIDEO) {

        companion object;

        // Any type other than KAKAO_TV or YOUTUBE is treated as AFREECA_TV.
        val videoType_2: EventViewData.VideoType
            get() = when (videoType) {
                "KAKAO_TV" -> EventViewData.VideoType.KAKAO_TV
                "YOUTUBE" -> EventViewData.VideoType.UTUBE
                else -> EventViewData.VideoType.AFREECA_TV
            }

        /**
         * Only KAKAO_TV and YOUTUBE get a path; other types, though mapped to AFREECA_TV, yield
         * null.
         */
        val videoPath: String?
            get() = when {
                // Returns null whenever type or key is null or empty, so a YOUTUBE item without a
                // key has no path either.
                videoType.isNullOrEmpty() || videoKey.isNullOrEmpty() -> null
                videoType == "KAKAO_TV" -> "https://tv.kakao.com/embed/player/cliplink/$videoKey?service=kakao_tv"
                // For YouTube the path is the bare key, unlike the KAKAO_TV embed link built
                // above.
                videoType == "YOUTUBE" -> videoKey
                else -> null
            }

        /**
         * Videos with the same videoKey share this key.
         */
        override val dataSourceKey: String
            get() = "viewer:video:$videoKey"
    }

    @Serializable
    data class Footer(
        val id: String
    ) : ViewerWebtoonViewData(ViewerViewHolderType.FOOTER) {
        companion object;

        override val dataSourceKey: String
            get() = "viewer:footer:$id"
    }
}
