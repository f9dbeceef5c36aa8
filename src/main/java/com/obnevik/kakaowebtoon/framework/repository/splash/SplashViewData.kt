package com.obnevik.kakaowebtoon.framework.repository.splash

import android.graphics.Color
import com.jalvania.model.Item
import kotlinx.serialization.Serializable

/**
 * Splash 이미지
 */
@Serializable
data class SplashViewData(
    val splashId: String,
    //배경 이미지 URL
    val bgImageUrl: String? = null,
    //배경 색. Default 검정색
    val bgColor: Int = Color.BLACK //default black
) : Item() {
    /**
     * splashId is reused as the data source key, so each splash needs a distinct id.
     */
    override val dataSourceKey: String
        get() = splashId
}
