/*
 * Sealed base for cash purchase rows; each subtype passes its holder type through the constructor.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class CashPurchaseViewData(
    override val viewHolderType: CashPurchaseHolderType
) : BaseItemViewHolderData<CashPurchaseHolderType>() {

}
