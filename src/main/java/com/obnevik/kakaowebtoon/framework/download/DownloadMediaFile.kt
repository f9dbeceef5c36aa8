/*
 * Models each kind of media a download fetches as a subtype that pairs a source url with the file
 * name it is saved under. Episode images and alive media build their names from content id,
 * episode id and url through EpisodeFileHelper, while thumbnails and title images use fixed names.
 * Because the hierarchy is sealed, the when expressions over it must list every subtype, so adding
 * one means extending them.
 */
package com.obnevik.kakaowebtoon.framework.download

/**
 * Sealed Class types for media files
 */
sealed class DownloadMediaFile {
    abstract val url: String
    abstract val fileName: String

    override fun equals(other: Any?): Boolean {
        if (other !is DownloadMediaFile) return false
        return when (other) {
            is ImageMediaFile -> other == this
            is ContentThumbnailMediaFile -> other == this
            is EpisodeThumbnailMediaFile -> other == this
            is AliveMediaFile -> other == this
            is TitleImageMediaFile -> other == this
        }
    }

    // Dispatches to the data class implementation of each subtype
    override fun hashCode(): Int {
        return when (this) {
            is ImageMediaFile -> this.hashCode()
            is ContentThumbnailMediaFile -> this.hashCode()
            is EpisodeThumbnailMediaFile -> this.hashCode()
            is AliveMediaFile -> this.hashCode()
            is TitleImageMediaFile -> this.hashCode()
        }
    }

    data class ImageMediaFile(
        val height: Int,
        override val url: String,
        val width: Int,
        val contentId: Long,
        val episodeId: Long) : DownloadMediaFile() {
        /**
         * The name depends only on contentId, episodeId and url, so height and width never change
         * it.
         */
        override val fileName: String
            get() = EpisodeFileHelper.createEpisodeFileName(contentId, episodeId, url)
    }

    data class ContentThumbnailMediaFile(override val url: String) : DownloadMediaFile() {
        /**
         * The name is fixed, so two instances with different urls still get the same file name.
         */
        override val fileName: String
            get() = "content_thumbnail.webp"
    }

    data class EpisodeThumbnailMediaFile(
        override val url: String,
        val isAliveContent: Boolean) : DownloadMediaFile() {
        /**
         * isAliveContent picks the name: true gives a gif and false gives a webp.
         */
        override val fileName: String
            get() = if (isAliveContent) {
                "alive_thumbnail.gif"
            } else {
                "episode_thumbnail.webp"
            }
    }

    data class AliveMediaFile(
        override val url: String,
        val contentId: Long,
        val episodeId: Long) : DownloadMediaFile() {
        override val fileName: String
            get() = EpisodeFileHelper.createEpisodeFileName(contentId, episodeId, url)
    }

    data class TitleImageMediaFile(override val url: String) : DownloadMediaFile() {
        override val fileName: String
            get() = "title_image.webp"
    }
}
