/*
 * Holds one optional expiration string, which stays null unless a caller supplies it.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

data class MainGiftReceivedTicketViewData(
    val expiration: String? = null
)
