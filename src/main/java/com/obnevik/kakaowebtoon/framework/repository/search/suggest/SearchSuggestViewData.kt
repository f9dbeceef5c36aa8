/*
 * Sealed base for search suggestion rows: every subtype reports the NORMAL view holder type, and
 * equality and hashing branch on the SearchSuggestListViewData subtype.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.suggest

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class SearchSuggestViewData : BaseItemViewHolderData<SearchAutoViewHolderType>() {
    override val viewHolderType: SearchAutoViewHolderType
        get() = SearchAutoViewHolderType.NORMAL

    override fun hashCode(): Int {
        return when (this) {
            is SearchSuggestListViewData -> this.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        // Null and any object outside this sealed hierarchy compare unequal before the when runs.
        if (other !is SearchSuggestViewData) return false
        return when (other) {
            is SearchSuggestListViewData -> other == this
        }
    }
}
