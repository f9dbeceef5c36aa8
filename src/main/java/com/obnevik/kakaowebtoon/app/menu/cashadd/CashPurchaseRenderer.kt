/*
 * Turns CashPurchaseFragment.render into a function value that takes a CashPurchaseViewState and
 * forwards it.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase.CashPurchaseViewState

internal class CashPurchaseRenderer(private val receiver: CashPurchaseFragment) : (CashPurchaseViewState) -> Unit {
    override fun invoke(viewState: CashPurchaseViewState): Unit = receiver.render(viewState)
}
