/*
 * Callback through which the cash purchase cards report the tapped item.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.jalvania.model.Item

interface CashClickHolder {
    fun onCashClick(data : Item)
}
