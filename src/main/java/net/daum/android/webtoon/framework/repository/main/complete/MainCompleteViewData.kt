/*
 * Models the rows of a list of completed titles as a closed set: a header holding the sort choice,
 * first-load and paging markers, title entries, and DAInfo entries. Each row passes its id up as
 * viewId, which serves as its data source key, while data class equality compares the full
 * contents.
 */
package net.daum.android.webtoon.framework.repository.main.complete

import java.math.BigInteger

import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.repository.main.feature.FeatureViewData
import net.daum.android.webtoon.framework.viewmodel.main.SortType

sealed class MainCompleteViewData(val viewId: String) : ViewData() {
    override val dataSourceKey: String get() {
        return viewId
    }

    // Each subtype is a data class, so comparison is handed to its generated equals/hashCode
    override fun equals(other: Any?): Boolean {
        if (other !is MainCompleteViewData) {
            return false
        }
        // The class is sealed and this when is used as a value, so it must cover all five
        // subtypes; a new subtype won't compile until it gets a branch here and in hashCode.
        return when (this) {
            is CompleteHeader -> other == this
            is CompleteLoading -> other == this
            is CompleteMoreLoading -> other == this
            is CompleteItem -> other == this
            is CompleteDaInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is CompleteHeader -> hashCode()
            is CompleteLoading -> hashCode()
            is CompleteMoreLoading -> hashCode()
            is CompleteItem -> hashCode()
            is CompleteDaInfo -> hashCode()
        }
    }

    /**
     * Rows built with the default ids share one key; sortType still counts in equality, so a
     * header with a changed sort compares unequal under the same key.
     */
    data class CompleteHeader(val headerId: String = "Complete_header", val sortType: SortType = SortType.Default): MainCompleteViewData(headerId)
    data class CompleteLoading(val loadingId: String = "Complete_loading"): MainCompleteViewData(loadingId)
    data class CompleteMoreLoading(val loadingId: String = "Complete_more_loading"): MainCompleteViewData(loadingId)

    /**
     * The private constructor fields still count in equality and are read only through the
     * WebtoonCommonInfo getters.
     */
    data class CompleteItem(
        val mainCompleteId: String,
        val episodeTitle: String? = null,
        val genreAndCopy: String? = null,
        val tag: String? = null,
        val isRest: Boolean = false,
        val isUpdated: Boolean = false,
        val isNewEntry: Boolean = false,
        val score: Float = 0.0f,
        val viewCount: BigInteger? = null,
        private val contentId: Long = 0L,
        private val thumbnailImageUrl: String? = null,
        private val contentTitle: String? = null,
        private val artistNames: String? = null,
        private val backgroundColor: String? = null,
        private val backgroundImageUrl: String? = null,
        private val ageGrade: Int = 0
    ): MainCompleteViewData(mainCompleteId), WebtoonCommonInfo {
        /**
         * Returns the same value passed up as viewId, so it matches the base key.
         */
        override val dataSourceKey: String get() {
            return mainCompleteId
        }

        override fun getContentId(): Long {
            return contentId
        }

        override fun getThumbnailImage(): String? {
            return thumbnailImageUrl
        }

        override fun getTitle(): String? {
            return contentTitle
        }

        override fun getArtistsName(): String? {
            return artistNames
        }

        /**
         * The stored color string is converted on every call, not once at construction.
         */
        override fun getBackgroundColor(): Int {
            return stringColorToInt(backgroundColor)
        }

        override fun getBackgroundImage(): String? {
            return backgroundImageUrl
        }

        override fun getAgeGrade(): Int {
            return ageGrade
        }

    }

    /**
     * Wraps a FeatureViewData.DAInfo in a row keyed by daId.
     */
    data class CompleteDaInfo(
        val daId: String,
        val daInfo: FeatureViewData.DAInfo,
    ) : MainCompleteViewData(daId)
}
