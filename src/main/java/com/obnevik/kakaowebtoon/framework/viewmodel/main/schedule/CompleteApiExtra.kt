/*
 * Defaults for a placement label and a span count of three.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

data class CompleteApiExtra(
    val placement :String = "timetable_completed",
    val spanCount: Int = 3,
)
