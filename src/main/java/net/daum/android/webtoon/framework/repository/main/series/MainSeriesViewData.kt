/*
 * Models the rows of the main series list as a closed set of view-data types: a header carrying
 * sort and API choices, first-page and next-page loading placeholders, content items, and ad info.
 * Each row passes an id up to the base class, which exposes it as dataSourceKey, while equality
 * and hashing are routed to each subclass's generated data-class members.
 */
package net.daum.android.webtoon.framework.repository.main.series

import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.repository.main.feature.FeatureViewData
import net.daum.android.webtoon.framework.viewmodel.main.ApiType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

sealed class MainSeriesViewData(
    val seriesId: String
) : ViewData() {
    /**
     * Rows of one kind that keep their default id share a key. For example, two SeriesHeader rows
     * with different sortType both key to "Series_header", yet they compare unequal because equals
     * also checks sortType.
     */
    override val dataSourceKey: String get() = seriesId

    override fun equals(other: Any?): Boolean {
        if (other !is MainSeriesViewData) return false
        // This when is an exhaustive expression over the sealed subclasses, so a new subclass will
        // not compile until it gets a branch here and in hashCode. Each branch dispatches to the
        // subclass's generated equals.
        return when(this) {
            is SeriesHeader -> other == this
            is SeriesLoading -> other == this
            is SeriesMoreLoading -> other == this
            is SeriesItem -> other == this
            is SeriesDaInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        return when(this) {
            is SeriesHeader -> hashCode()
            is SeriesLoading -> hashCode()
            is SeriesMoreLoading -> hashCode()
            is SeriesItem -> hashCode()
            is SeriesDaInfo -> hashCode()
        }
    }

    data class SeriesHeader(
        val headerId: String = "Series_header",
        val sortType: SortType = SortType.Default,
        val apiType: ApiType = ApiType.New
    ): MainSeriesViewData(headerId)

    data class SeriesLoading(
        val loadingId: String = "Series_loading"
    ) : MainSeriesViewData(loadingId)

    data class SeriesMoreLoading(
        val loadingId: String = "Series_more_loading"
    ): MainSeriesViewData(loadingId)

    /**
     * The private properties still take part in the generated equals and hashCode. Two items with
     * the same mainSeriesId but a different ageGrade therefore compare unequal.
     */
    data class SeriesItem(
        val mainSeriesId: String,
        val episodeTitle: String? = null,
        val genreAndCopy: String? = null,
        val tag: String? = null,
        val isRest: Boolean = false,
        val isUpdated: Boolean = false,
        val isNewEntry: Boolean = false,
        val score: Float = 0f,
        val isEntryWebtoon: Boolean = false,
        private val contentId: Long = 0,
        private val thumbnailImageUrl: String? = null,
        private val contentTitle: String? = null,
        private val artistNames: String? = null,
        private val backgroundColor: String? = null,
        private val backgroundImageUrl: String? = null,
        private val ageGrade: Int = 0
    ) : MainSeriesViewData(mainSeriesId), WebtoonCommonInfo {
        /**
         * Returns the same value the base class already received through the constructor.
         */
        override val dataSourceKey: String get() = mainSeriesId
        override fun getContentId(): Long = contentId
        override fun getThumbnailImage(): String? = thumbnailImageUrl
        override fun getTitle(): String? = contentTitle
        override fun getArtistsName(): String? = artistNames
        /**
         * The stored string is converted on every call rather than kept as an Int.
         */
        override fun getBackgroundColor(): Int = stringColorToInt(backgroundColor)
        override fun getBackgroundImage(): String? = backgroundImageUrl
        override fun getAgeGrade(): Int = ageGrade
    }

    data class SeriesDaInfo(
        val daId: String,
        val daInfo: FeatureViewData.DAInfo
    ) : MainSeriesViewData(daId)
}
