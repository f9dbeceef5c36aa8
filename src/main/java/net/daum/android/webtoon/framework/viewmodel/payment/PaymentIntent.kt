/*
 * Intents matching PaymentAction case for case: a data load with a force flag defaulting to false,
 * and a purchase with type and details.
 */
package net.daum.android.webtoon.framework.viewmodel.payment

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class PaymentIntent : MviIntent {
    data class DataLoad(val forceUpdate: Boolean = false) : PaymentIntent()
    data class Purchase(
        val paymentActionType: PaymentActionType,
        val paymentInfo: PaymentInfo
    ) : PaymentIntent()
}
