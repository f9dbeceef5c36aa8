/*
 * Holds one settlement row with preformatted texts for display, and its id doubles as the key that
 * identifies the row.
 */
package net.daum.android.webtoon.framework.repository.my.settlement

import net.daum.android.webtoon.framework.repository.ViewData

data class MySettlementViewData(val id : String, val name : String? = null,
                                val orderedDateText : String? = null, val paymentAmountText : String? = null,
                                val orderStatus : Status = Status.Service,
                                val pastText : String? = null, val futureText: String? = null) : ViewData() {
    /**
     * This returns id itself, so two rows with the same name and order time share a key.
     */
    override val dataSourceKey: String get() {
        return id.toString()
    }

    enum class Status {
        Service,
        Cancel
    }
}
