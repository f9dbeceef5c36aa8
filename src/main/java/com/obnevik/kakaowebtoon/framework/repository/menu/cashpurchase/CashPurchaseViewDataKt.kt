/*
 * Reads the product and pay item IDs from the two row types that carry them. Any other row falls
 * back to an empty string or 0L.
 */
@file:JvmName("CashPurchaseViewDataKt")

package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

fun CashPurchaseViewData.getSafProductId(): String {
    return when (this) {
        is CashPurchaseItemViewData -> this.iapProductId
        is CashPurchaseFirstCashViewData -> this.iapProductId
        else -> null
    } ?: ""
}

fun CashPurchaseViewData.getSafPayItemId(): Long {
    return when (this) {
        is CashPurchaseItemViewData -> this.payItemId
        is CashPurchaseFirstCashViewData -> this.payItemId
        else -> 0L
    }
}
