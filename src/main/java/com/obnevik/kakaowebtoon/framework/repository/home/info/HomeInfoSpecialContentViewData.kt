/*
 * Serializable view data for the special-content section of the home info screen, carrying one id
 * and three image values that all default to null; its key is a fixed string shared by every
 * instance.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, an empty object also deserializes.
 */
@Serializable
data class HomeInfoSpecialContentViewData(
    val specialId: String? = null,
    val titleImage: String? = null,
    val characterImage: String? = null,
    val backgroundImage: String? = null,
) : HomeInfoViewData(HomeInfoHolderType.SPECIAL_CONTENT) {
    /**
     * 해당 HomeInfoSpecialContentViewData 의 고유 키 값
     */
    override val dataSourceKey: String
        get() = "home.info.specialContentId"
}
