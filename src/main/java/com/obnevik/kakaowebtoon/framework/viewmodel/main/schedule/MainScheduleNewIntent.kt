/*
 * Defines the three requests the schedule view model accepts: load the list, toggle a like on one
 * item, or open the sorting dialog.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainScheduleNewIntent : ViewIntent {

    data class ChangeLikeStatus(val contentId: Long,
                                val isAdultContent: Boolean,
                                val isSelected: Boolean,
                                val spanCount: Int) :
        MainScheduleNewIntent()

    /**
     * forceLoad defaults to true, so a LoadData built with only spanCount passes true through to
     * the use case.
     */
    data class LoadData(val forceLoad: Boolean = true,
                        val spanCount: Int) :
        MainScheduleNewIntent()

    data object ShowSortingDialog : MainScheduleNewIntent()
}
