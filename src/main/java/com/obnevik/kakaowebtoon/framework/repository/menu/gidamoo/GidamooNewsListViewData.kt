/*
 * Sealed serializable base for gidamoo news list rows, where each subclass passes its view holder
 * type to the constructor.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class GidamooNewsListViewData(
    val type: GidamooNewsViewHolderType
) : BaseItemViewHolderData<GidamooNewsViewHolderType>() {
    /**
     * Copied from type once at construction, so both properties always hold the same value.
     */
    override val viewHolderType: GidamooNewsViewHolderType = type
}
