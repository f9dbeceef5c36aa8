/*
 * Bundles event and charge cash, each -1 unless given, with a CashState and ready-formatted event,
 * charge and total strings.
 */
package net.daum.android.webtoon.framework.repository.payment

import net.daum.android.webtoon.framework.viewmodel.payment.CashState

data class PaymentViewData(
    val eventCash: Int = -1,
    val chargeCash: Int = -1,
    val cashState: CashState,
    val formatedEventCash: String,
    val formatedChargeCash: String,
    val formatedTotalCash: String
)
