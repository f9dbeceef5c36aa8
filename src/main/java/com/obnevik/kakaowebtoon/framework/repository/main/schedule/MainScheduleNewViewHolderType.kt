/*
 * Labels for the kinds of rows the schedule list can hold.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

enum class MainScheduleNewViewHolderType {
    WideImage,
    NormalImage,
    CompanyInfo,
    Empty,
    EmptyText,
}
