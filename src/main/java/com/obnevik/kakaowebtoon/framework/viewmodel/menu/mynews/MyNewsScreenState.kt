/*
 * Holds one snapshot of the My News screen: loading and error status, the news rows, a landing
 * URL, a login flag and a paging flag. It implements ScreenState, so loadingState and errorInfo
 * are shared with other screens.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews

import com.obnevik.kakaowebtoon.framework.base.ErrorInfo
import com.obnevik.kakaowebtoon.framework.base.LoadingState
import com.obnevik.kakaowebtoon.framework.base.ScreenState
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData

/**
 * noMoreData starts true and myNewsList starts null, so a fresh state means nothing to page in and
 * nothing loaded yet.
 */
data class MyNewsScreenState(
    override val loadingState: LoadingState,
    override val errorInfo: ErrorInfo = ErrorInfo(),
    val myNewsList: List<MyNewsListViewData>? = null,
    val landingUrl: String? = null,
    val needLogin: Boolean = false,
    val noMoreData : Boolean = true
) : ScreenState
