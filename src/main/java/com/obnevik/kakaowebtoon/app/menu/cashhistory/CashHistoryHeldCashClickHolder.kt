/*
 * Defines four click callbacks. Two of them receive the clicked View and two take no arguments.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory

import android.view.View

interface CashHistoryHeldCashClickHolder {
    fun onAddClick(view: View)

    fun onDescriptionButtonClick()

    fun onCashReceiptClick(view: View)

    fun onDaumWebtoonCashClick()
}
