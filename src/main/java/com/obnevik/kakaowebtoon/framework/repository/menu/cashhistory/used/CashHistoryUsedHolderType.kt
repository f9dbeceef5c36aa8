/*
 * Row kinds of the used cash history list; the held-cash view data uses HELD_CASH.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

enum class CashHistoryUsedHolderType {
    HELD_CASH,
    CONTENT,
    BANNER,
    EMPTY,
    MORELOAD
}
