/*
 * Names the cell layouts a schedule list can hold, from wide and big cards to empty fillers and
 * footers.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

enum class MainScheduleCompleteViewHolderType {
    Wide,
    Normal,
    Big,
    Empty,
    BigEmpty,
    EmptyText,
    CompanyInfo
}
