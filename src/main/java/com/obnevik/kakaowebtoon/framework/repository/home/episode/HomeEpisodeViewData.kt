package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeEpisodeViewData(
    override val viewHolderType: HomeEpisodeViewHolderType,
    val order: Int
) : BaseItemViewHolderData<HomeEpisodeViewHolderType>() {

    @Serializable
    data class AliveInfo(
        val id: Long = 0,
        val contentId: Long = 0,
        val title: String? = null,
        val thumbnailImageUrl: String? = null,
        val gifImageUrl: String? = null,
        val aliveFileUrl: String? = null,
        val displayFileSize: String? = null,
        val fileSize: Long = 0,
        val fileVersion: Long = 0,
        val isDownload: Boolean = false,
        val downloadStatus: AliveDownloadStatus = AliveDownloadStatus.PENDING,
        val contentThumbnailUrl: String? = null,
        val contentTitle: String? = null
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.AliveInfo, 3) {
        /**
         * Key depends only on id, so items with the same id share a key even if other fields
         * differ; a default id of 0 gives "AliveInfo#0".
         */
        override val dataSourceKey: String
            get() = "AliveInfo#${this.id}"
    }

    override fun equals(other: Any?): Boolean {
        if(other !is HomeEpisodeViewData) {
            return false
        }

        // This when is exhaustive over the sealed subclasses, so a new subclass will not compile
        // until it gets a branch here, in hashCode and in getEpisodeId.
        return when(other) {
            is HomeEpisodeAdvertisement-> other == this
            is NoticeInfo-> other == this
            is FilterInfo -> other == this
            is EpisodeInfo-> other == this
            is AliveInfo-> other == this
            is GoTop-> other == this
        }

    }

    override fun hashCode(): Int {
        return when(this) {
            is HomeEpisodeAdvertisement-> this.hashCode()
            is NoticeInfo-> this.hashCode()
            is FilterInfo -> this.hashCode()
            is EpisodeInfo-> this.hashCode()
            is AliveInfo-> this.hashCode()
            is GoTop-> this.hashCode()
        }
    }

    /**
     * Only EpisodeInfo yields a real id; every other type returns 0.
     */
    fun getEpisodeId(): Long {
        return when(this) {
            is HomeEpisodeAdvertisement, is NoticeInfo, is FilterInfo -> 0
            is EpisodeInfo-> this.episodeId_2.toLong()
            is AliveInfo-> 0
            is GoTop-> 0
        }
    }
}
