package com.obnevik.kakaowebtoon.app.home.webtoon

/**
 * A pager or tab host that can bring its current list back to the top.
 */
interface ScrollToTopListener {
    fun onScrollToTop()
}
