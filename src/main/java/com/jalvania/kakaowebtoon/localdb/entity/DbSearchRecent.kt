/*
 * Holds one recent search keyword; id and created default to zero.
 */
package com.jalvania.kakaowebtoon.localdb.entity

data class DbSearchRecent(
    val id: Int = 0,
    val keyword: String,
    val created: Long = 0L
)
