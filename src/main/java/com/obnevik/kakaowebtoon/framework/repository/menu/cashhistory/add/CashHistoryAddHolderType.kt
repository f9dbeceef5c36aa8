/*
 * Names the five row kinds a cash history view data can declare.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

enum class CashHistoryAddHolderType {
    HELD_CASH,
    CONTENT,
    EMPTY,
    BANNER,
    MORELOAD
}
