package com.jalvania.kakaowebtoon.localdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 회차별 다운로드 상태 정보
 */
@Entity(
    tableName = "episode_download_status_infos",
    primaryKeys = ["episode_id", "content_id", "region"]
)
/**
 * One row per episode, content and region, since the key is all three columns together. The column
 * defaults of 0 store episode number 0 and readable false.
 */
data class DbEpisodeDownloadStatusInfo (
    //작품 ID
    @ColumnInfo(name = "content_id")
    val contentId: Long,

    //회차 ID
    @ColumnInfo(name = "episode_id")
    val episodeId: Long,

    //회차 인덱스
    @ColumnInfo(name = "episode_number", defaultValue = "0")
    val episodeNumber: Int = 0,

    //언어 타입
    @ColumnInfo(name = "region")
    val region: String,

    //삭제 예정 여부
    @ColumnInfo(name = "reserve_delete")
    val reserveDelete: Boolean,

    //다운로드 상태
    @ColumnInfo(name = "download_status")
    val downloadStatus: Int,

    //열람 가능 여부
    @ColumnInfo(name = "readable", defaultValue = "0")
    val readable: Boolean = false
)
