/*
 * Serializable data for one content entry in the cash history view, whose identity key comes from
 * contentId and whose payload hash comes only from its first and last position flags.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class CashHistoryAddContentViewData(
    val contentId: String,
    val creditId: String? = null,
    val cashAmount: Long = 0,
    val isDim: Boolean = false,
    val cash: String? = null,
    val giftType: String? = null,
    val chargeType: ChargeType = ChargeType.NONE,
    val date: String? = null,
    val cashState: String? = null,
    val isCashReceipt: Boolean = false,
    val displayDetailButton: Boolean = false,
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
) : CashHistoryAddViewData(CashHistoryAddHolderType.CONTENT) {
    /**
     * Two entries with the same contentId get the same key, whatever their other fields.
     */
    override val dataSourceKey: String
        get() {
        return "addHistory$contentId"
    }

    /**
     * Only isFirst and isLast feed this hash, so changes to amount, date or state leave it
     * unchanged.
     */
    override val payloadHash: Int
        get() {
        return HashCodeBuilder()
            .append(isFirst)
            .append(isLast)
            .hashCode()
    }
}
