/*
 * Sealed, serializable base for search result rows that exposes the constructor's type as its view
 * holder type, while hashCode and equals branch only on SearchResultListViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.result

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class SearchResultViewData(
    val type: SearchResultViewHolderType
) : BaseItemViewHolderData<SearchResultViewHolderType>() {
    /**
     * Copies the constructor argument, so each subclass reports the type it passes in.
     */
    override val viewHolderType: SearchResultViewHolderType = type

    override fun hashCode(): Int {
        return when (this) {
            is SearchResultListViewData -> {
                hashCode()
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is SearchResultViewData) {
            return false
        }

        return when (other) {
            is SearchResultListViewData -> {
                other == this
            }
        }
    }
}
