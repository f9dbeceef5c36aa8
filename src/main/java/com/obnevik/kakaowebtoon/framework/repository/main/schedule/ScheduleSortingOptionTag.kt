/*
 * Pairs each schedule sorting option with its tag string; TIMETABLE_COMPLETE's string is
 * timetable_finish.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

enum class ScheduleSortingOptionTag(private val tag: String) {
    TIMETABLE_WEEKDAYS("timetable_weekdays"), // 요일
    TIMETABLE_NEW("timetable_new"), // 신규 연재
    TIMETABLE_COMPLETE("timetable_finish"), // 완결
    ;

    fun getTag() = this.tag
}
