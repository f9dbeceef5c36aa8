/*
 * Lists the cash outcomes: normal, or a gift, charge or combined error.
 */
package net.daum.android.webtoon.framework.viewmodel.payment

enum class CashState {
    NORMAL,
    GIFT_CASH_ERROR,
    CHARGE_CASH_ERROR,
    ALL_ERROR
}
