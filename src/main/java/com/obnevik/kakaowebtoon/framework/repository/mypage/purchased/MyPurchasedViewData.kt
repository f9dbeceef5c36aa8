/*
 * Sealed base for the rows of the purchased list, with exactly two kinds: content rows and the
 * sort row. Each subclass passes its view-holder type and data-source key to this constructor, and
 * those two values back the properties required by the shared item base.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MyPurchasedViewData(
        val type : MyPurchasedViewHolderType,
        private val dataSourceKeyStr: String
): BaseItemViewHolderData<MyPurchasedViewHolderType>() {

    override val viewHolderType: MyPurchasedViewHolderType = type

    /**
     * Returns the key given at construction, so every sort row reports "sortType".
     */
    override val dataSourceKey: String
        get() {
        return dataSourceKeyStr
    }

    override fun hashCode(): Int = when(this) {
        is MyPurchasedContentViewData -> hashCode()
        is MyPurchasedSortInfo -> hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MyPurchasedViewData) return false

        return when(other) {
            is MyPurchasedContentViewData -> other == this
            is MyPurchasedSortInfo -> other == this
        }
    }
}
