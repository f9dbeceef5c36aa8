/*
 * Models the items of a contest episode viewer as one sealed family, so code handling them can
 * switch over a closed set of kinds. Each subtype passes a string to the base constructor, and
 * that string is returned as dataSourceKey. Episode info, image and best-comment items build their
 * key from their own id. The go-to-top, participation and default footer items share one fixed key
 * per kind.
 */
package net.daum.android.webtoon.framework.repository.contest.viewer

import net.daum.android.webtoon.framework.constant.MediaType
import net.daum.android.webtoon.framework.constant.RunModeType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.repository.ViewData

/**
 * viewerId is fixed at construction and is the only value dataSourceKey reads.
 */
sealed class ContestViewerViewData(val viewerId: String) : ViewData() {
    /**
     * Fixed keys for the kinds of item that carry no id of their own.
     */
    companion object {
        const val KEY_FOOTER = "contest:viewer:footer"
        const val KEY_PARTICIPATION = "contest:viewer:participation"
        const val KEY_GO_TO_TOP = "contest:viewer:gototop"
    }

    override val dataSourceKey: String get() {
        return viewerId
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ContestViewerViewData) {
            return false
        }

        return when (other) {
            is EpisodeInfo -> other == this
            is EpisodeImage -> other == this
            is GoToTop -> other == this
            is Participation -> other == this
            is BestComment -> other == this
            is ViewerFooter -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is EpisodeInfo -> hashCode()
            is EpisodeImage -> hashCode()
            is GoToTop -> hashCode()
            is Participation -> hashCode()
            is BestComment -> hashCode()
            is ViewerFooter -> hashCode()
        }
    }

    /**
     * Defaults of -1, null or NONE mark fields that were not filled in; with the default episodeId
     * the key becomes "contest:viewer:-1".
     */
    data class EpisodeInfo(val episodeId: Long = -1L,
                           val episodeTitle: String? = null,
                           val nextEpisodeId: Long = -1L,
                           val prevEpisodeId: Long = -1L,
                           val totalCountInWebtoon: Int = -1,
                           val positionInWebtoon: Int = -1,
                           val viewerType: ViewerType = ViewerType.unknown,
                           val webtoonId: Long = -1L,
                           val webtoonTitle: String? = null,
                           val webtoonImageUrl: String? = null,
                           val runModeType: RunModeType = RunModeType.NONE,
                           val historyPosition: Int = 0,
                           val shareUrl: String? = null) : ContestViewerViewData("contest:viewer:$episodeId") {

        /**
         * Any id above zero counts as an existing episode, so both the default -1 and 0 mean there
         * is no next episode.
         */
        fun hasNextEpisode(): Boolean {
            return nextEpisodeId > 0
        }

        fun hasPrevEpisode(): Boolean {
            return prevEpisodeId > 0
        }

        /**
         * Every run mode other than NONE counts as run mode.
         */
        fun isRunMode(): Boolean {
            return runModeType != RunModeType.NONE
        }

        /**
         * For example, a webtoonTitle of "A", an episodeTitle of "Ep1" and a shareUrl of "u" give
         * "A Ep1 - u". Under Kotlin string templates, a null part appears as the text null.
         */
        fun getShareString(): String {
            return "$webtoonTitle $episodeTitle - $shareUrl"
        }
    }

    /**
     * mediaType has no default, so every image item must state its media type.
     */
    data class EpisodeImage(val imageId: String,
                            val imageUrl: String? = null,
                            val imageWidth: Int = 0,
                            val imageHeight: Int = 0,
                            val mediaType: MediaType) : ContestViewerViewData("contest:viewer:image:$imageId")

    data class GoToTop(val position: Int = 0) : ContestViewerViewData(KEY_GO_TO_TOP)

    data class Participation(val isRecommended: Boolean = false,
                             val recommendCount: Int = -1,
                             val score: Float = 0f,
                             val userScore: Int = 0,
                             val commentTotalCount: Int = 0) : ContestViewerViewData(KEY_PARTICIPATION)

    data class BestComment(val commentId: Long,
                           val writerName: String? = null,
                           val isSecessionUser: Boolean = false,
                           val regDate: String? = null,
                           val comment: String? = null) : ContestViewerViewData("contest:viewer:comment:best:$commentId")

    /**
     * The key is footerId itself, so a footer built with another id gets a different
     * dataSourceKey.
     */
    data class ViewerFooter(val footerId: String = KEY_FOOTER) : ContestViewerViewData(footerId)
}
