/*
 * Kind of purchase carried by a Purchase action or intent, with three values.
 */
package net.daum.android.webtoon.framework.viewmodel.payment

enum class PaymentActionType {
    USE_CASH,
    NEED_CHARGE_CASH,
    ERROR
}
