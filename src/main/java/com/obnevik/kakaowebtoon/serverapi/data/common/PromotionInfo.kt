/*
 * Serializable holder for a promotion's title, description and vertical and horizontal video
 * values.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization decodes input that leaves out any of
 * these fields.
 */
@Serializable
data class PromotionInfo(
    /**
     * 제목
     */
    val title: String? = null,
    /**
     * 설명
     */
    val subtitle: String? = null,
    /**
     * 세로 영상
     */
    val verticalVideo: String? = null,
    /**
     * 가로 영상
     */
    val horizontalVideo: String? = null,
)
