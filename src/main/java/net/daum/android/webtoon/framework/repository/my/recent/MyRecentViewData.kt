/*
 * Models the rows of a recently viewed list as a closed set: one header, one footer and three
 * kinds of episode entries. Each row carries a key that it reports as its data source key, a
 * content id and a check flag that only this module can change.
 */
package net.daum.android.webtoon.framework.repository.my.recent

import net.daum.android.webtoon.framework.repository.ViewData

/**
 * Defaults give rows without content a contentId of -1 and start every row unchecked.
 */
sealed class MyRecentViewData private constructor(viewDataId: String, contentId: Long = -1, checked: Boolean = false) : ViewData() {
    val viewDataId: String = viewDataId

    /**
     * Header and footer return fixed keys, so every header instance shares one key; entries use
     * their recentId.
     */
    override val dataSourceKey: String get() = viewDataId

    /**
     * This is webtoonId for webtoon and contest rows, leaguetoonId for leaguetoon rows, and -1 for
     * header and footer.
     */
    internal val contentId: Long = contentId

    /**
     * This is not a data-class constructor property, so the subclasses' generated equals and
     * hashCode do not compare it.
     */
    internal var isChecked: Boolean = checked

    /**
     * This gives outside modules read access while the setter stays internal.
     */
    fun isChecked(): Boolean = isChecked

    override fun equals(other: Any?): Boolean {
        if (other !is MyRecentViewData) return false
        if (this.isChecked != other.isChecked) return false
        return when (this) {
            is RecentHeader -> other == this
            is RecentWebtoon -> other == this
            is RecentLeaguetoon -> other == this
            is RecentContest -> other == this
            is RecentFooter -> other == this
        }
    }

    override fun hashCode(): Int = when (this) {
        is RecentHeader -> hashCode()
        is RecentWebtoon -> hashCode()
        is RecentLeaguetoon -> hashCode()
        is RecentContest -> hashCode()
        is RecentFooter -> hashCode()
    }

    /**
     * The header passes no content id, so its contentId stays -1.
     */
    data class RecentHeader(val headerId: Int = -1) : MyRecentViewData("my.recent.header")
    data class RecentFooter(val footerId: Int = -2) : MyRecentViewData("my.recent.footer")
    data class RecentWebtoon(val recentId: String,
                        val webtoonId: Long,
                        val episodeId: Long,
                        val contentTitle: String? = null,
                        val episodeTitle: String? = null,
                        val thumbnailUrl: String? = null,
                        val lastUpdated: Long = 0,
                        val isAdult: Boolean = false) : MyRecentViewData(recentId, webtoonId)
    data class RecentLeaguetoon(val recentId: String,
                             val leaguetoonId: Long,
                             val episodeId: Long,
                             val contentTitle: String? = null,
                             val episodeTitle: String? = null,
                             val thumbnailUrl: String? = null,
                             val lastUpdated: Long = 0) : MyRecentViewData(recentId, leaguetoonId)
    /**
     * Contest entries take their contentId from webtoonId, the same as webtoon entries.
     */
    data class RecentContest(val recentId: String,
                        val webtoonId: Long,
                        val episodeId: Long,
                        val contentTitle: String? = null,
                        val episodeTitle: String? = null,
                        val thumbnailUrl: String? = null,
                        val lastUpdated: Long = 0) : MyRecentViewData(recentId, webtoonId)
}
