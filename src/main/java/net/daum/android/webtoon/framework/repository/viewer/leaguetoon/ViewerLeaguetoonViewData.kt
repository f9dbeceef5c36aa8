/*
 * Models the items a league-toon viewer list shows as one sealed family, each subtype passing a
 * key string to the base class that dataSourceKey then returns. Episode info, images and best
 * comments build their key from their own id. The ad, go-to-top, participation and footer items
 * use fixed keys from the companion, so every instance of such a kind shares one key. ScoreData
 * sits inside but does not extend the base class, so it carries no key.
 */
package net.daum.android.webtoon.framework.repository.viewer.leaguetoon

import net.daum.android.webtoon.framework.repository.ViewData

sealed class ViewerLeaguetoonViewData(val viewerId: String) : ViewData() {
    companion object {
        const val KEY_AD = "viewer:league:ad"
        const val KEY_GO_TO_TOP = "viewer:league:gototop"
        const val KEY_FOOTER = "viewer:league:footer"
        const val KEY_PARTICIPATION = "viewer:league:participation"
    }

    /**
     * The key embeds episodeId, so the default -1 gives "viewer:league:-1" and episodeId 42 gives
     * "viewer:league:42".
     */
    data class EpisodeInfo(
        val episodeId: Long = -1,
        val episodeTitle: String? = null,
        val nextEpisodeId: Long = -1,
        val prevEpisodeId: Long = -1,
        val totalCountInWebtoon: Int = -1,
        val positionInWebtoon: Int = -1,
        val isMobileImage: Boolean = false,
        val leaguetoonId: Long = -1,
        val leaguetoonTitle: String? = null,
        val leaguetoonImageUrl: String? = null,
        val historyPosition: Int = 0,
        val shareUrl: String? = null
    ) : ViewerLeaguetoonViewData("viewer:league:$episodeId") {
        /**
         * Ids of zero or below, including the -1 default, count as no neighbour episode.
         */
        fun hasNextEpisode(): Boolean {
            return nextEpisodeId > 0
        }

        fun hasPrevEpisode(): Boolean {
            return prevEpisodeId > 0
        }

        /**
         * Null fields show up as the text null in the template, so a null episodeTitle with titles
         * T and U gives "T null - U".
         */
        fun getShareString(): String {
            return "$leaguetoonTitle $episodeTitle - $shareUrl"
        }
    }

    data class EpisodeImage(
        val imageId: String,
        val imageUrl: String? = null,
        val imageWidth: Int = 0,
        val imageHeight: Int = 0
    ) : ViewerLeaguetoonViewData("viewer:league:image:$imageId")

    data class EpisodeAdvertisement(
        val title: String? = null,
        val subtitle: String? = null,
        val imageUrl: String? = null,
        val linkUrl: String? = null,
        val isMomentType: Boolean = false,
        val nickname: String? = null,
        val postfixADKey: String
    ) : ViewerLeaguetoonViewData(KEY_AD)

    data class GoToTop(
        val position : Int = 0
    ) : ViewerLeaguetoonViewData(KEY_GO_TO_TOP)

    data class Participation (
            val isRecommended: Boolean = false,
            val recommendCount: Int = -1,
            val score: Float = 0.0f,
            val userScore: Int = 0,
            val commentTotalCount: Int = 0
    ) : ViewerLeaguetoonViewData(KEY_PARTICIPATION)

    data class BestComment(
        val commentId: Long,
        val writerName: String? = null,
        val isSecessionUser : Boolean = false,
        val regDate: String? = null,
        val comment: String? = null
    ) : ViewerLeaguetoonViewData("viewer:league:comment:best:$commentId")

    /**
     * The key defaults to KEY_FOOTER, but a caller may pass another id to get a distinct footer
     * key.
     */
    data class ViewerFooter(
        val footerId: String = KEY_FOOTER
    ) : ViewerLeaguetoonViewData(footerId)

    data class ScoreData(
        val contentId: Long = 0,
        val score: Float = 0.0f,
        val userScore: Int = 0,
        val message: String? = null
    )

    override val dataSourceKey: String get() {
        return viewerId
    }

    override fun equals(other: Any?): Boolean {
        //필드가 같으면 같은 View Data로 비교하고, 하위 타입이 다르면 다른것으로 처리

        if (other !is ViewerLeaguetoonViewData)
            return false

        // No else branch is needed because the class is sealed. Each branch calls the subtype's
        // data-class equals, which compares the subtype and its constructor fields.
        return when (other) {
            is EpisodeInfo -> other == this
            is EpisodeImage -> other == this
            is EpisodeAdvertisement -> other == this
            is GoToTop -> other == this
            is Participation -> other == this
            is BestComment -> other == this
            is ViewerFooter -> other == this
        }
    }

    override fun hashCode(): Int {
        // Each branch dispatches virtually to the hash that the data-class subtype generates, so
        // items that compare equal also hash alike.
        return when (this) {
            is EpisodeInfo -> this.hashCode()
            is EpisodeImage -> this.hashCode()
            is EpisodeAdvertisement -> this.hashCode()
            is GoToTop -> this.hashCode()
            is Participation -> this.hashCode()
            is BestComment -> this.hashCode()
            is ViewerFooter -> this.hashCode()
        }
    }
}
