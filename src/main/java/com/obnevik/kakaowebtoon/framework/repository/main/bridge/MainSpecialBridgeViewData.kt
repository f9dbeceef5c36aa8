/*
 * Base type for the list items of the special bridge screen. Each item passes its type to the base
 * class as viewHolderType. Equality and hashing dispatch over the three sealed subclasses.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.bridge

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainSpecialBridgeViewData(
    val type: MainSpecialBridgeHolderType
) : BaseItemViewHolderData<MainSpecialBridgeHolderType>() {

    /**
     * The constructor's type is exposed unchanged as the view holder type the base class reads.
     */
    override val viewHolderType: MainSpecialBridgeHolderType = type

    override fun equals(other: Any?): Boolean {
        if (other !is MainSpecialBridgeViewData) {
            return false
        }

        // The when is exhaustive, so these three subclasses cover every case, and the result comes
        // from the argument's own equals.
        return when (other) {
            is MainSpecialBridgeFirstPageViewData -> other == this
            is MainSpecialBridgeNPageViewData -> other == this
            is MainSpecialBridgeLastPageViewData -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is MainSpecialBridgeFirstPageViewData -> this.hashCode()
            is MainSpecialBridgeNPageViewData -> this.hashCode()
            is MainSpecialBridgeLastPageViewData -> this.hashCode()
        }
    }
}
