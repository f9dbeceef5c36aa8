/*
 * Names the kinds a cash-purchase view data row is tagged with.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

enum class CashPurchaseHolderType {
    HELD_CASH,
    BANNER_BIG,
    CASH_CONTENT,
    FIRST_CASH,
    PURCHASE,
    BANNER,
    PADDING,
}
