/*
 * A serializable sealed base for lottery list items takes its constructor type as the view holder
 * type, and its equality and hashing branch to the three named subclasses.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class LotteryViewData(
    val type: LotteryHolderType
) : BaseItemViewHolderData<LotteryHolderType>() {

    /**
     * Copied once from type at construction.
     */
    override val viewHolderType: LotteryHolderType = type

    // Equality and hashing are delegated to the concrete subclass.
    override fun equals(other: Any?): Boolean {
        if (other !is LotteryViewData) return false
        // The when covers every sealed subclass, so a new subclass will not compile here or in
        // hashCode until it gets a branch.
        return when (other) {
            is LotteryContentViewData -> other == this
            is LotteryInfoViewData -> other == this
            is LotteryResultViewData -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is LotteryContentViewData -> this.hashCode()
            is LotteryInfoViewData -> this.hashCode()
            is LotteryResultViewData -> this.hashCode()
        }
    }
}
