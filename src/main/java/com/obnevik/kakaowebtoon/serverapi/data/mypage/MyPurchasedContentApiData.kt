/*
 * Models one purchased-content entry decoded from server API JSON, with the licence and ticket
 * counts left for it.
 */
package com.obnevik.kakaowebtoon.serverapi.data.mypage

import com.obnevik.kakaowebtoon.serverapi.data.common.Content
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills absent keys with 0, null or false.
 */
@Serializable
data class MyPurchasedContentApiData(
    val id: Long = 0L,
    val content: Content? = null,
    val remainLicenseCount: Int = 0,
    val remainTicketCount: Int = 0,
    val hidden: Boolean = false
)
