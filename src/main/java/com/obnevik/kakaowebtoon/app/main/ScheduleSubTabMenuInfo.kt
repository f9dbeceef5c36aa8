package com.obnevik.kakaowebtoon.app.main

import androidx.annotation.DrawableRes

/**
 * Schedule menu state: a selected index that defaults to 0, plus the sorting button's title and
 * drawable.
 */
data class ScheduleSubTabMenuInfo(
        val selectedIndex: Int = 0,
        val sortingButtonTitle: String?,
        @DrawableRes val sortingButtonIconResId: Int
)
