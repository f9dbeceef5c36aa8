package com.obnevik.kakaowebtoon.framework.advertisement.adfit

import android.graphics.Color

/**
 *  내부용 DTO - 뷰에서 사용하는 데이터
 */
data class AdvertisementData(
    val operationType: AdType = AdType.OPERATION,
    val textField1: String? = null,     // 제목
    val textField2: String? = null,     // 부제목
    val imageUrl: String? = null,
    val linkUrl: String? = null,
    val nickname: String? = null,
    val adBackgroundColor: Int = Color.WHITE,
    val adTitleColor: Int = Color.BLACK,
    val isSingleLineType: Boolean = false,
    val cardGroupId: String? = null,
    val contentId: String? = null,
    val adIndex: Int = 0,
)
