/*
 * Serves as the sealed base for recent-list rows, handing a row kind and a data source key to the
 * item base class and sending hashing and equality on to each subclass's data-class methods.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MyRecentViewData(
    val type: MyRecentViewHolderType,
    private val dataSourceKeyStr: String,
    override val viewHolderType: MyRecentViewHolderType = type,
) : BaseItemViewHolderData<MyRecentViewHolderType>() {
    /**
     * Returns the key given by the subclass, so every sort-info row shares the key "sortType".
     */
    override val dataSourceKey: String
        get() = dataSourceKeyStr

    // Delegates to the data-class implementations of the subclasses.
    override fun hashCode(): Int = when (this) {
        is MyRecentContentViewData -> this.hashCode()
        is MyRecentSortInfo -> this.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Returns false for null and for objects outside this hierarchy.
        if (other !is MyRecentViewData) return false
        // Uses the argument's own data-class equals, so rows of different subclasses never match.
        return when (other) {
            is MyRecentContentViewData -> other == this
            is MyRecentSortInfo -> other == this
        }
    }
}
