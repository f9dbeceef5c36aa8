package com.jalvania.kakaowebtoon.localdb.entity

import androidx.room.ColumnInfo

// 회차 인덱스와 마지막으로 본 글 위치
data class DbEpisodeNumberAndViewPosition(
    @ColumnInfo(name = "episode_id")
    val episodeId: Long,

    @ColumnInfo(name = "region")
    val region: String,

    @ColumnInfo(name = "episode_number", defaultValue = "0")
    val episodeNumber: Int = 0,

    @ColumnInfo(name = "position", defaultValue = "0")
    val position: Int = 0
)
