/*
 * Callback that HistoryAdapter calls every time it binds a row.
 */
package com.obnevik.kakaowebtoon.app.menu

interface MoreLoadingImpl {
    fun moreLoading()
}
