/*
 * Defines the list items of the episode download screen as one serializable sealed type with three
 * kinds: episode rows, Alive entries and a top row. Each kind passes its own view holder type to
 * the base class. Each kind also builds a string key from its id so a list can match items across
 * updates. The episode and Alive kinds additionally hash only their download status and progress,
 * so a change in either marks the item as changed.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.download

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
sealed class HomeEpisodeDownloadViewData(
    val type: HomeEpisodeDownloadViewHolderType,
) : BaseItemViewHolderData<HomeEpisodeDownloadViewHolderType>() {
    /**
     * Each subclass passes a fixed HomeEpisodeDownloadViewHolderType constant, so a kind always
     * maps to one view holder type.
     */
    override val viewHolderType = type

    @Serializable
    data class EpisodeInfo(
        val episodeId: String,
        val episodeImageUrl: String? = null,
        val episodeTitle: String? = null,
        val regDate: String? =null,
        val contentId: Long = 0L,
        val adult: Boolean = false,
        val seasonNo: Int = 0,
        val seasonEpisodeNo: Int = 0,
        val status: EpisodeStatus = EpisodeStatus.None,
        val useType : EpisodeUseType= EpisodeUseType.NONE,
        val useTypeImageKey : String? = null,
        val readable : Boolean = false,
        val read : Boolean = false,
        val downloadProgress: Float = 0f,
        val downloadStatus: EpisodeDownloadStatus = EpisodeDownloadStatus.NOT_PURCHASED,
        val downloadInfo: DownloadInfo? = null,
        ) : HomeEpisodeDownloadViewData(HomeEpisodeDownloadViewHolderType.EpisodeInfo) {
        /**
         * The key is built only from episodeId, so an id of "123" gives "EpisodeInfo#123" and
         * stays the same while other fields change.
         */
        override val dataSourceKey: String
            get() = "EpisodeInfo#${episodeId}"

        /**
         * Only downloadStatus and downloadProgress feed this hash, so a change to a title or image
         * leaves it unchanged.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder()
                .append(downloadStatus)
                .append(downloadProgress)
                .hashCode()

    }

    @Serializable
    data class AliveInfo(
            val id: Long = 0L,
            val contentId: Long,
            val title: String? = null,
            val thumbnailImageUrl: String? = null,
            val gifImageUrl: String? = null,
            val aliveFileUrl: String? = null,
            val displayFileSize: String? = null,
            val fileSize: Long = 0L,
            val fileVersion: Long = 0L,
            val downloadProgress: Float = 0f,
            val downloadStatus: EpisodeDownloadStatus = EpisodeDownloadStatus.NOT_PURCHASED,
            val downloadInfo: DownloadInfo? = null,
    ) : HomeEpisodeDownloadViewData(HomeEpisodeDownloadViewHolderType.AliveInfo) {
        /**
         * The key uses id, not contentId, so an id of 5 gives "AliveInfo#5"; with the default id
         * of 0 every such item shares "AliveInfo#0".
         */
        override val dataSourceKey: String
            get() = "${DATA_SOURCE_KEY_STR}${id}"
        /**
         * The same two download fields as EpisodeInfo feed this hash.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder()
                    .append(downloadStatus)
                    .append(downloadProgress)
                    .hashCode()
        companion object {
            const val DATA_SOURCE_KEY_STR = "AliveInfo#"
        }
    }

    @Serializable
    data class TopInfo(
            val id: Long = -1L,
            ): HomeEpisodeDownloadViewData(HomeEpisodeDownloadViewHolderType.TopInfo) {
        /**
         * With the default id of -1, the key is "TopInfo#-1".
         */
        override val dataSourceKey: String
            get() = "TopInfo#${id}"
    }

    /**
     * Returns false for any object that is not one of these view data kinds.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is HomeEpisodeDownloadViewData) false
        else when (other) {
            is EpisodeInfo -> other == this
            is AliveInfo -> other == this
            is TopInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is EpisodeInfo -> this.hashCode()
            is AliveInfo -> this.hashCode()
            is TopInfo -> this.hashCode()
        }
    }

}
