/*
 * Holds menu data as a single point count that defaults to zero.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu

data class MenuApiData(
    val point: Long = 0L,
)
