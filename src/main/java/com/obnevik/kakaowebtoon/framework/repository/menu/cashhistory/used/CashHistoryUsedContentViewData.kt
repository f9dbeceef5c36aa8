/*
 * Models one content row of the used-cash history list under the CONTENT holder type, with a key
 * built from contentId and a payload hash derived only from isFirst and isLast.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class CashHistoryUsedContentViewData(
        val contentId: String,
        val usedMessage: String? = null,
        val usedNum: String? = null,
        val cash: String? = null,
        val date: String? = null,
        val cashState: String? = null,
        val isCancel: Boolean = false,
        val isFirst: Boolean = false,
        val isLast: Boolean = false
) : CashHistoryUsedViewData(CashHistoryUsedHolderType.CONTENT){

    override val dataSourceKey: String
        get() {
        // Rows sharing a contentId produce the same key.
        return "usedHistory$contentId"
    }

    override val payloadHash: Int
        get() {
        // Edits to cash, date, message or cancel state leave this hash unchanged; only the two
        // position flags affect it.
        return HashCodeBuilder().append(isFirst).append(isLast).hashCode()
    }
}
