/*
 * Names the schedule list row kinds: image layouts, ad variants, empty states and company info.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

enum class MainScheduleViewHolderType {
    NormalImage,
    BigImage,
    WideImage,
    AD,
    NoAD,
    GlobalAD,
    Empty,
    EmptyText,
    BigEmpty,
    CompanyInfo,
    ;
}
