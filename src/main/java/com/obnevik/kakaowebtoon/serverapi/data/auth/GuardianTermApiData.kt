package com.obnevik.kakaowebtoon.serverapi.data.auth

import kotlinx.serialization.Serializable

/**
 * Missing JSON fields decode to these defaults, so an absent required flag reads as optional.
 */
@Serializable
data class GuardianTermApiData(
    val id: Int = 0, //약관 아이디
    val title: String? = null, //약관 제목
    val detailPath: String? = null, //약관 조회 주소
    val version: String? = null, //약관 버전
    val messageKey: String? = null, //약관 문구
    val appOnly: Boolean = false,
    val required: Boolean = false, //약관 동의 필수 여부
)
