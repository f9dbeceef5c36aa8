/*
 * Holds six nullable strings, each defaulting to null, and as a data class compares all six for
 * equality.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

data class MainScheduleCompleteGenreViewData(
    val id: String? = null,
    val title: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val tag: String? = null,
    val genre: String? = null
)
