/*
 * Sealed view data for downloaded-list rows, giving each row a key and a view holder type, and
 * routing equality and hashing to its one subclass.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MyDownloadedViewData (
    val type: MyDownloadedViewHolderType,
    private val dataSourceKeyStr : String,
    override val viewHolderType: MyDownloadedViewHolderType = type,
): BaseItemViewHolderData<MyDownloadedViewHolderType>() {
    override val dataSourceKey: String
        get() = dataSourceKeyStr

    // Delegates to the concrete subclass implementation
    override fun hashCode(): Int {
        // No else branch is needed while this is the only subclass. A new subclass needs a branch
        // here and in equals.
        return when (this) {
            is MyDownloadedContentViewData -> this.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MyDownloadedViewData) return false
        return when (other) {
            is MyDownloadedContentViewData -> other == this
        }
    }
}
