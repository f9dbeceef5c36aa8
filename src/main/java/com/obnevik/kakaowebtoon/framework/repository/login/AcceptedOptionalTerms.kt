package com.obnevik.kakaowebtoon.framework.repository.login

import kotlinx.serialization.Serializable

/**
 * 선택약관 수용 여부.
 */
@Serializable
data class AcceptedOptionalTerms(
    val termVersion: String?,
    val termTitle: String?,
    val accepted: Boolean = false,
)
