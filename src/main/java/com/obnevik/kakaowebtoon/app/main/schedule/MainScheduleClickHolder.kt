/*
 * Callbacks for day schedule items: one for tapping an entry and one for a keyword, each with a
 * position.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData

interface MainScheduleClickHolder {
    fun onClick(data: MainScheduleViewData.ScheduleData, position: Int)
    fun onKeywordClick(keyWordText: String, contentId: String, position: Int)
}
