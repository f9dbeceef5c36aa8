/*
 * Base for recommended-author list items. The holder type given to the constructor also fills
 * viewHolderType unless another is passed. Equality is left to HomeInfoRecAuthorViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class RecAuthorViewData(
    val type: RecAuthorHolderType,
    override val viewHolderType: RecAuthorHolderType = type
) : BaseItemViewHolderData<RecAuthorHolderType>() {
    /**
     * Anything other than a HomeInfoRecAuthorViewData, null included, is unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is HomeInfoRecAuthorViewData -> other == this
            else -> false
        }
    }

    // Delegates to the concrete subclass implementation
    override fun hashCode(): Int {
        // There is no else branch, so this when must cover every subclass of the sealed class.
        return when (this) {
            is HomeInfoRecAuthorViewData -> this.hashCode()
        }
    }
}
