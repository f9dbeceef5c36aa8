/*
 * Callbacks for completed-series items: one for tapping an entry and one for a keyword, each with
 * a position.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData

interface MainScheduleCompleteClickHolder {
    fun onClick(data: MainScheduleCompleteViewData.ScheduleCompleteData, position: Int)
    fun onKeywordClick(keyWordText: String, contentId: String, position: Int)
}
