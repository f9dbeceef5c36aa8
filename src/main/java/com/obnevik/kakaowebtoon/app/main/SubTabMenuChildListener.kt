package com.obnevik.kakaowebtoon.app.main

/**
 * Page callbacks: whether the page uses the sub-tab menu, left and right clicks, and an optional
 * refresh load.
 */
interface SubTabMenuChildListener {
    fun isUseSubTabMenu(): Boolean
    fun clickLeftButton()
    fun clickRightButton()
    fun loadDataFromRefreshLayout() {}
}
