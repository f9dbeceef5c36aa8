package com.jalvania.trevi.ad.repository.remote.api

/**
 * env, deviceOs and userId are required; the other fields may be null.
 */
data class CpiNotify(
    val dspContentId: String?,  // 광고 id
    val clientId: String?,      // 설치 보고할 클라이언트 id
    val advId: String?,         // 광고의 캠페인 ID
    val env: String,            // 연동 환경
    val deviceOs: String,       // 디바이스 OS
    val ip: String?,
    val userId: String
)
