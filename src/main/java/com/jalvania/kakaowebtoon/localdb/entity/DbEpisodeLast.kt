/*
 * Holds one episode's id, title, use type and number as a Room query row; without @Entity, Room
 * creates no table for it.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import androidx.room.ColumnInfo

/**
 * Omitted title and use type stay null, and episode number becomes 0.
 */
data class DbEpisodeLast(
    @ColumnInfo(name = "episode_id")
    val episodeId: Long,

    //회차 타이틀
    @ColumnInfo(name = "episode_title")
    val episodeTitle: String? = null,

    //회차 useType
    @ColumnInfo(name = "use_type")
    val useType: String? = null,

    //회차 인덱스
    @ColumnInfo(name = "episode_number", defaultValue = "0")
    val episodeNumber: Int = 0
)
