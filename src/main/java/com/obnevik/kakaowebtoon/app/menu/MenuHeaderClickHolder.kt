/*
 * Click callbacks for the menu header's login, coupon, cash and history actions.
 */
package com.obnevik.kakaowebtoon.app.menu

/**
 * MenuActivity Header 부분에 대한 이벤트
 */
interface MenuHeaderClickHolder {
    fun onLoginClick()

    fun onCouponRegisterClick()

    fun onCashClick()

    fun onCashAddClick()

    fun onCashHistoryClick()

    fun onTicketHistoryClick()
}
