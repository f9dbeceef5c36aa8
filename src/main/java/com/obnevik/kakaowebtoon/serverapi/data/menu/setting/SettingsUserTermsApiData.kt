/*
 * Holds one terms-of-use record for kotlinx.serialization; every property has a default, so input
 * lacking a key still decodes.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.setting

import kotlinx.serialization.Serializable

/**
 * The flags required, appOnly and accepted are nullable strings, not booleans, so callers compare
 * text and must handle null.
 */
@Serializable
data class SettingsUserTermsApiData(
    val termOfUseId: Int = 0,
    val termVersion: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val subTitleMessageKey: String? = null,
    val messageKey: String? = null,
    val required: String? = null,
    val appOnly: String? = null,
    val accepted: String? = null,
    val acceptedDt: String? = null,
    val userInteractionTitle: String? = null,
)
