/*
 * Single click callback for the cash friends entry on ticket purchase.
 */
package com.obnevik.kakaowebtoon.app.home

interface TicketPurchaseCashFriendsClickHolder {
    fun onCashFriendsClick()
}
