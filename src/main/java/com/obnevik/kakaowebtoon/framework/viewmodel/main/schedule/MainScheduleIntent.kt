/*
 * Actions for the schedule view: load data for a week position and span count, forced and visible
 * by default, or show sorting.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainScheduleIntent : ViewIntent {
    data class LoadData(
        val weekPosition: Int,
        val forceLoad: Boolean = true,
        val spanCount: Int,
        val isVisible: Boolean = true
    ) : MainScheduleIntent()

    data object ShowSortingDialog : MainScheduleIntent()
}
