package com.jalvania.kakaowebtoon.localdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

//회차 본 히스토리
@Entity(
    tableName = "episode_read_history",
    primaryKeys = ["episode_id", "region"]
)
/**
 * One history row per episode and region, so a second row with the same pair conflicts with the
 * first. Room needs a registered type converter to store readDate as a Date.
 */
data class DbEpisodeReadHistory(
    //회차 ID
    @ColumnInfo(name = "episode_id")
    val episodeId: Long,

    //언어 타입
    @ColumnInfo(name = "region")
    val region: String,

    //회차 alive 여부
    @ColumnInfo(name = "is_alive", defaultValue = "0")
    val isAlive: Boolean = false,

    //회차가 가진 파일 카운트
    @ColumnInfo(name = "file_count", defaultValue = "0")
    val fileCount: Int = 0,

    //회차 본 날짜
    @ColumnInfo(name = "read_date")
    val readDate: Date? = null,

    //회차 마지막으로 본 글 위치
    @ColumnInfo(name = "position", defaultValue = "0")
    val position: Int = 0,

    //회차 열람 여부
    @ColumnInfo(name = "is_viewed_episode", defaultValue = "0")
    val isViewedEpisode: Boolean = false
)
