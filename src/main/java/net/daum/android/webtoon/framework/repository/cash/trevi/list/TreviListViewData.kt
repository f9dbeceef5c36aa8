/*
 * Models the rows of a list as a sealed set of view items, each exposing a key through
 * dataSourceKey: a header, a total-amount row, content rows and a message row for empty or error
 * states. Each subtype passes its key to the private base constructor.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.list

import net.daum.android.webtoon.framework.repository.ViewData

/**
 * The constructor is private, so only the four nested data classes can extend this class.
 */
sealed class TreviListViewData private constructor(val treviViewListId: String) : ViewData() {

    companion object {
        const val TREVI_TOTAL_AMOUNT_KEY = "cash_trevi_total_amount"
    }

    data class TreviListHeader(
        val headerId: String ="cash_trevi_header",
    ) : TreviListViewData(headerId)

    data class TreviListTotalAmount(
        val totalAmount: Long = 0
    ) : TreviListViewData(TREVI_TOTAL_AMOUNT_KEY)

    /**
     * The key is dspContentId as text, so rows left at the default id of 0 all share the key "0".
     */
    data class TreviListMainData(
        val dspContentId: Long = 0,
        val contentSeq: Long = 0,
        val isSupportAd: Boolean = false,
        val priority: Int = 0,
        val thumbnailUrl: String? = null,
        val rewardUnit: String? = null,
        val rewardAmount: Long = 0,
        val rewardJoin: Boolean = false,
        val viewTrackKey: String? = null,
        val clickTrackKey: String? = null,
        val totalAmount: Long = 0,
        val title: String? = null,
        val subTitle: String? = null
    ) : TreviListViewData(dspContentId.toString())

    enum class TreviListMessageType { NODATA, ERROR }
    /**
     * Every message row uses the same fixed key, whatever its text or type.
     */
    data class TreviListMessage(
        val message: String? = null,
        val type: TreviListMessageType? = null
    ) : TreviListViewData("cash_trevi_message_data")

    override val dataSourceKey: String get() {
        return this.treviViewListId
    }

    // Every subclass is a data class, so these calls resolve to the subclass implementation.
    override fun hashCode(): Int {
        return when (this) {
            is TreviListHeader -> {
                hashCode()
            }
            is TreviListTotalAmount -> {
                hashCode()
            }
            else -> {
                hashCode()
            }
        }
    }

    /**
     * No else branch is needed because the class is sealed. Each branch hands the comparison to
     * other's data-class equals, with this as the argument.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is TreviListViewData) false else {
            when (other) {
                is TreviListHeader -> other == this
                is TreviListTotalAmount -> other == this
                is TreviListMainData -> other == this
                is TreviListMessage -> other == this
            }
        }
    }
}
