package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MyRecentIntent : ViewIntent {
    /**
     * Defaults: no forced reload, loading view shown.
     */
    data class LoadData(
        val forceLoad: Boolean = false,
        val showLoadingView: Boolean = true
    ) : MyRecentIntent()

    object ChangeSortType : MyRecentIntent()

    /** Recent contents were deleted elsewhere: the list is loaded again. */
    object ChangeContentDelete : MyRecentIntent()
}
