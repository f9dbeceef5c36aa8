/*
 * Sealed base for the rows of a purchased-detail list. The exhaustive when expressions show
 * exactly two subclasses, episode and info. Each row carries a view holder type and a key string,
 * which it exposes through BaseItemViewHolderData.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MyPurchasedDetailViewData(
    val type: MyPurchasedDetailViewHolderType,
    private val dataSourceKeyStr: String,
    override val viewHolderType: MyPurchasedDetailViewHolderType = type
) : BaseItemViewHolderData<MyPurchasedDetailViewHolderType>() {
    override val dataSourceKey: String
        get() {
            return dataSourceKeyStr
        }

    override fun hashCode(): Int {
        return when(this) {
            is MyPurchasedEpisodeViewData -> this.hashCode()
            is MyPurchasedDetailInfoViewData -> this.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is MyPurchasedDetailViewData) {
            return when (other) {
                is MyPurchasedEpisodeViewData -> other == this
                is MyPurchasedDetailInfoViewData -> other == this
            }
        }
        return false
    }
}
