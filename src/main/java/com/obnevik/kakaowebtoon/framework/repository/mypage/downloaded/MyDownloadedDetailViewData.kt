/*
 * Describes one row of the downloaded-episode detail list. The sealed class supplies the row's
 * view-holder type and its data-source key, and leaves the title to each subclass. Equality and
 * hashing are handed to whichever of the two concrete subclasses the object is.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MyDownloadedDetailViewData(
    val type: MyDownloadedDetailViewHolderType,
    private val dataSourceKeyStr: String,
    override val viewHolderType: MyDownloadedDetailViewHolderType = type
) : BaseItemViewHolderData<MyDownloadedDetailViewHolderType>() {

    /**
     * The when needs no else branch because these two subclasses cover the sealed hierarchy, so
     * each object computes its hash by its own subclass rule.
     */
    override fun hashCode(): Int =
        when (this) {
            is MyDownloadedEpisodeViewData -> hashCode()
            is MyDownloadedAliveViewData -> hashCode()
        }

    /**
     * The key is the constructor string, returned unchanged.
     */
    override val dataSourceKey
        get() = dataSourceKeyStr

    override fun equals(other: Any?): Boolean {
        if (other !is MyDownloadedDetailViewData) return false
        // Equality is decided by the other object's equals, with this object as its argument.
        return when (other) {
            is MyDownloadedEpisodeViewData -> other == this
            is MyDownloadedAliveViewData -> other == this
        }
    }

    abstract val downloadContentTitle: String
}
