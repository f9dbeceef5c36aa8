/*
 * Callbacks that the schedule item holders use to report keyword taps, item taps and like toggles,
 * each together with the item's position.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewViewData

interface MainScheduleNewClickHolder {
    fun onKeywordClick(keyWordText: String, contentId: String, position: Int)
    fun onClick(data: MainScheduleNewViewData.ScheduleNewData, position: Int)
    fun likeClick(contentId: Long, isAdultContent: Boolean, selected: Boolean, position: Int)
}
