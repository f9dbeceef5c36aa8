package com.jalvania.kakaowebtoon.localdb.entity

import androidx.room.ColumnInfo

/**
 * This is a query result shape, not a table. It holds the download status columns except readable,
 * matched to result columns by name.
 */
data class DbEpisodeNumberInfo(
    //회차 ID
    @ColumnInfo(name = "episode_id")
    val episodeId: Long,

    //회차 인덱스
    @ColumnInfo(name = "episode_number", defaultValue = "0")
    val episodeNumber: Int = 0,

    //작품 ID
    @ColumnInfo(name = "content_id")
    val contentId: Long,

    //언어 타입
    @ColumnInfo(name = "region")
    val region: String,

    //삭제 예정 여부
    @ColumnInfo(name = "reserve_delete")
    val reserveDelete: Boolean,

    //다운로드 상태
    @ColumnInfo(name = "download_status")
    val downloadStatus: Int
)
