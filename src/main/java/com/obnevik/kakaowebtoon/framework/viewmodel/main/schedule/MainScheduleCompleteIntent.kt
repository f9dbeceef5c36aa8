/*
 * Actions sent to MainScheduleCompleteViewModel: load the list for a span count, forced by
 * default, or request the sorting dialog.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainScheduleCompleteIntent : ViewIntent {
    data class LoadData(
        val forceLoad: Boolean = true,
        val spanCount: Int
    ) : MainScheduleCompleteIntent()

    data object ShowSortingDialog : MainScheduleCompleteIntent()
}
