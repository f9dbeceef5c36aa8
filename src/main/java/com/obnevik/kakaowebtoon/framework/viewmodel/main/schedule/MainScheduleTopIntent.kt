/*
 * Defines the two requests the schedule top view model handles: sorting options for a tag, and
 * banners.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainScheduleTopIntent : ViewIntent {
    data class LoadScheduleSortingOptions(val tag: String, val forceLoad: Boolean = true) : MainScheduleTopIntent()
    data object LoadBannerData : MainScheduleTopIntent()
}
