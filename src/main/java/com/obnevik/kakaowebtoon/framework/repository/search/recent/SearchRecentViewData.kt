/*
 * Sealed base for the rows of the recent-search list; each row carries the view holder type its
 * subclass passes in, and that type is exposed as viewHolderType.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.recent

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class SearchRecentViewData(val type: SearchRecentViewHolderType) :
    BaseItemViewHolderData<SearchRecentViewHolderType>() {

    override val viewHolderType: SearchRecentViewHolderType = type

    /**
     * Both when expressions must cover every sealed subclass, so adding a subclass needs a new
     * branch in each.
     */
    override fun equals(other: Any?): Boolean = other is SearchRecentViewData && when (other) {
        is SearchRecentListViewData -> other == this@SearchRecentViewData
        is SearchRecentTitleViewData -> other == this@SearchRecentViewData
    }

    override fun hashCode(): Int = when (this) {
        is SearchRecentListViewData -> hashCode()
        is SearchRecentTitleViewData -> hashCode()
    }
}
