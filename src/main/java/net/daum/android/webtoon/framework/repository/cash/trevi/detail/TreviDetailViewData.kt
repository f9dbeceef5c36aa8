/*
 * Models the rows of a detail list as a sealed family of view data, with one nested result type
 * for a reward request. Each row passes a list id to the base constructor, and dataSourceKey
 * returns that id.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.detail

import java.util.ArrayList

import net.daum.android.webtoon.framework.repository.ViewData

sealed class TreviDetailViewData private constructor(val treviDetailListId: String) : ViewData() {
    /**
     * Keys come from the subclass: "trevi_detail_header" by default, fixed strings for the top
     * image and section rows, and the content id as text for main data, so dspContentId 42 gives
     * "42".
     */
    override val dataSourceKey: String get() {
        return treviDetailListId
    }

    override fun hashCode(): Int {
        return when (this) {
            is DetailTopImage -> hashCode()
            is DetailHeader -> hashCode()
            is DetailMainData -> hashCode()
            is DetailSectionData -> hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        // Anything outside this hierarchy is unequal; otherwise the check is handed to other's
        // equals with this as argument.
        if (other !is TreviDetailViewData) return false
        return when (other) {
            is DetailTopImage -> other == this
            is DetailHeader -> other == this
            is DetailMainData -> other == this
            is DetailSectionData -> other == this
        }
    }

    data class DetailHeader(
            val headerId: String = "trevi_detail_header"
    ) : TreviDetailViewData(headerId)

    data class DetailTopImage(
            val thumbnailUrl: String? = null
    ) : TreviDetailViewData("trevi_detail_top_image")

    data class DetailMainData(
            val dspContentId: Long = 0,
            val contentSeq: Long = 0,
            val thumbnailUrl: String? = null,
            val rewardUnit: String? = null,
            val rewardAmount: Long? = 0,
            val rewardJoin: Boolean = false,
            val title: String? = null,
            val copy: String? = null,
            val viewTrackKey: String? = null,
            val clickTrackKey: String? = null,
            val isSupportAd: Boolean = false,
            val isCpi: Boolean = false,
            val packageName: String? = null
    ) : TreviDetailViewData(dspContentId.toString())

    /**
     * Every section row gets the same key, "trevi_detail_section", whatever its content.
     */
    data class DetailSectionData(
            val type: String? = null,
            val headline: String? = null,
            val contents: ArrayList<String>? = null
    ) : TreviDetailViewData("trevi_detail_section")

    /**
     * This class does not extend TreviDetailViewData, so it has no list key.
     */
    data class RewardApplyData(
            val finalUrl: String? = null,
            val resultCode: Int? = 0,
            val message: String? = null,
            val responseTime: String? = null,
            val appPackage: String? = null,
            val endDate: String? = null,
            val expDate: String? = null
    )
}
