/*
 * Models each row of the search results list as one of three sealed cases: a result item, an
 * empty-result message or a header. Every case passes a fixed or derived id to the base, which
 * exposes it as dataSourceKey for the shared ViewData list handling. The result item also serves
 * as WebtoonCommonInfo by returning its private fields through the interface getters.
 */
package net.daum.android.webtoon.framework.repository.search

import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.ViewData

sealed class SearchViewData(val searchViewListId: String) : ViewData() {
    /**
     * The id becomes the list id through toString, so the default gives "-1" and a null id gives
     * "null".
     */
    data class SearchViewListData(
        val id: String? = "-1",
        private val contentId: Long = 0L,
        val searchKeyword: String? = "",
        val contentType: String? = null,
        private val title: String? = null,
        private val thumbnailImage: String? = null,
        val isFinish: Boolean = false,
        val artistNames: String? = null,
        val genres: List<String>? = null,
        val genreNames: String? = null,
        private val ageGrade: Int = 0,
        val weekdaysKorean: String? = null,
        private val backgroundColor: Int = -1,
        private val backgroundImageUrl: String? = null
    ) : SearchViewData(id.toString()), WebtoonCommonInfo {
        override fun getContentId(): Long = contentId

        override fun getThumbnailImage(): String? = thumbnailImage

        override fun getTitle(): String? = title

        override fun getArtistsName(): String? = artistNames

        override fun getBackgroundColor(): Int = backgroundColor

        override fun getBackgroundImage(): String? = backgroundImageUrl

        override fun getAgeGrade(): Int = ageGrade
    }

    data class SearchViewNoData(
        val message: String? = null
    ) : SearchViewData("search_view_nodata")

    data class SearchViewHeader(
        val headerId: String = "search_view_header"
    ) : SearchViewData(headerId)

    override val dataSourceKey: String get() {
        return searchViewListId
    }

    /**
     * Compares only with other SearchViewData, handing each case to the other object's own equals
     * through ==, and treats anything else as unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is SearchViewData -> when (other) {
                is SearchViewListData -> other == this
                is SearchViewNoData -> other == this
                is SearchViewHeader -> other == this
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        return when(this) {
            is SearchViewListData -> hashCode()
            is SearchViewNoData -> hashCode()
            is SearchViewHeader -> hashCode()
        }
    }
}
