/*
 * Defines the closed set of rows that the pick lists are built from: a header, a loading row, a
 * more-loading row, league items, DA info entries and collection items. Each row passes its own id
 * to the base constructor, and that id also serves as the ViewData dataSourceKey. Equality and
 * hashing are declared once on the base class and branch over every subtype.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.repository.main.feature.FeatureViewData

sealed class MainPickViewData(
        val viewId: String
) : ViewData() {

    /**
     * Returns viewId on each read, so rows with the same id report the same key. For example, two
     * default PickLoading() instances both give PickLeague_loading.
     */
    override val dataSourceKey: String get() {
        return viewId
    }

    data class PickHeader(
            val headerId: String = "PickLeague_header"
    ) : MainPickViewData(headerId)

    data class PickLoading(
            val loadingId: String = "PickLeague_loading"
    ) : MainPickViewData(loadingId)

    data class PickMoreLoading(
            val loadingId: String = "PickLeague_more_loading"
    ) : MainPickViewData(loadingId)

    /**
     * contentId defaults to 0L and the text and image fields to null, so an item can be built from
     * its id alone. The same holds for PickCollectionItem.
     */
    data class PickLeagueItem(
            val leagueViewDataId: String,
            val contentId: Long = 0L,
            val contentTitle: String? = null,
            val tag: String? = null,
            val artistNames: String? = null,
            val thumbnailImageUrl: String? = null,
            val pageTitle: String? = null,
            val updated: Boolean = false
    ) : MainPickViewData(leagueViewDataId)

    data class PickLeagueDaInfo(
            val daId: String,
            val daInfo: FeatureViewData.DAInfo
    ) : MainPickViewData(daId)

    data class PickCollectionItem(
            val collectionViewDataId: String,
            val contentId: Long = 0L,
            val contentTitle: String? = null,
            val tag: String? = null,
            val thumbnailImageUrl: String? = null,
            val description: String? = null,
            val backgroundImageUrl: String? = null
    ) : MainPickViewData(collectionViewDataId)

    /**
     * Compares by the field values of each subtype's data class implementation.
     */
    override fun equals(other: Any?): Boolean {
        /**
         * Anything outside this hierarchy is unequal; this also covers null, since null is not a
         * MainPickViewData.
         */
        if (other !is MainPickViewData)
            return false

        /**
         * The when lists all six subtypes, so the sealed hierarchy lets it compile without an else
         * branch. Adding a subtype requires a new branch here and in hashCode.
         */
        return when (this) {
            is PickHeader -> other == this
            is PickLoading -> other == this
            is PickMoreLoading -> other == this
            is PickLeagueItem -> other == this
            is PickLeagueDaInfo -> other == this
            is PickCollectionItem -> other == this
        }
    }

    /**
     * Branches over the same six subtypes as equals, in the same order, so both methods cover
     * every row type.
     */
    override fun hashCode(): Int {
        return when (this) {
            is PickHeader -> hashCode()
            is PickLoading -> hashCode()
            is PickMoreLoading -> hashCode()
            is PickLeagueItem -> hashCode()
            is PickLeagueDaInfo -> hashCode()
            is PickCollectionItem -> try {
                hashCode()
            } catch (t: Throwable) {
                throw t
            }
        }
    }
}
