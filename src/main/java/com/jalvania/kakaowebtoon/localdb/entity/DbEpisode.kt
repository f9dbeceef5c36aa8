/*
 * Holds one locally stored webtoon episode record and derives from it a DbEpisodeUpdate that
 * carries only a subset of its fields. The only fields without defaults are episodeId, region,
 * contentId and updateDate.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import java.util.Date

/**
 * Nullable fields default to null, numeric fields to 0 and flags to false, so a row can be built
 * from its identifiers and updateDate alone.
 */
data class DbEpisode(
    val episodeId: Long,
    val region: String,
    val contentId: Long,

    val episodeTitle: String? = null,
    val contentImageUrl: String? = null,
    val aid: String? = null,
    val zid: String? = null,
    val fileCount: Int = 0,
    val position: Int = 0,
    val episodeSize: Long = 0,
    val episodeNumber: Int = 0,
    val isAlive: Boolean = false,
    val language: String? = null,
    val readDate: Date? = null,
    val downloadDate: Date? = null,         // 다운로드 관련 정보
    val expireDate: Date? = null,           // Episode 만료 시간
    val purchasedDateTime: Date? = null,    // 구매일시
    val serialStartDateTime: Date? = null,  // 연재시작일시
    val isViewedEpisode: Boolean = false,
    val readable: Boolean = false,          // Episode 열람 가능 여부
    val seasonEpisodeNo: Int = 0,
    val seasonNo: Int = 0,
    val seoId: String? = null,
    val status: String? = null,
    val useType: String? = null,
    val useTypeImageKey: String? = null,
    val bgm: String? = null,
    val externalVideoKey: String? = null,
    val externalVideoFrom: String? = null,
    val externalVideoLocation: String? = null,

    val defaultView: String? = null,
    val adult: Boolean = false,
    val ageLimit: Int = 0,
    val hasMargin: Boolean = false,
    val scrollView: Boolean = false,
    val turningPageDirection: Boolean = false,
    val turningPageView: Boolean = false,

    // 독서 진행 정보를 동기화 해야 하는 에피소드 여부
    val historySync: Boolean = false,
    val loginHistory: Boolean = false,

    val updateDate: Date,
) {
    // Builds the update row; the parameter after defaultView keeps its default value
    fun getUpdateData(): DbEpisodeUpdate {
        // The first 27 values are passed by position, so their order must match DbEpisodeUpdate's
        // constructor parameters; the rest are named. The fields position, readDate, downloadDate,
        // isViewedEpisode, adult, ageLimit, historySync and loginHistory are not passed, so the
        // update never carries them.
        return DbEpisodeUpdate(
            episodeId, region, contentId,
            episodeTitle, contentImageUrl,
            aid, zid, fileCount, episodeSize, episodeNumber,
            isAlive, language, expireDate,
            purchasedDateTime, serialStartDateTime,
            readable, seasonEpisodeNo, seasonNo,
            seoId, status, useType, useTypeImageKey,
            bgm, externalVideoKey, externalVideoFrom, externalVideoLocation, defaultView,
            hasMargin = hasMargin, scrollView = scrollView,
            turningPageDirection = turningPageDirection, turningPageView = turningPageView,
            updateDate = updateDate
        )
    }
}
