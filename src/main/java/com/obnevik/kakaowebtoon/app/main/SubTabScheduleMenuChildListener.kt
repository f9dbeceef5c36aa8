package com.obnevik.kakaowebtoon.app.main

/**
 * Schedule variant: left and right clicks default to no-ops, and the page implements the all,
 * free, gidamu and sorting button callbacks instead.
 */
interface SubTabScheduleMenuChildListener : SubTabMenuChildListener {
    override fun clickLeftButton() {}
    override fun clickRightButton() {}
    fun clickAllButton()
    fun clickFreeButton()
    fun clickGidamuButton()
    fun clickSortingButton()
}
