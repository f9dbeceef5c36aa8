/*
 * Two MVI actions: a data load with a force flag defaulting to false, and a purchase carrying its
 * type and payment details.
 */
package net.daum.android.webtoon.framework.viewmodel.payment

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class PaymentAction : MviAction {
    data class DataLoad(val forceUpdate: Boolean = false) : PaymentAction()
    data class Purchase(
        val paymentActionType: PaymentActionType,
        val paymentInfo: PaymentInfo
    ) : PaymentAction()
}
