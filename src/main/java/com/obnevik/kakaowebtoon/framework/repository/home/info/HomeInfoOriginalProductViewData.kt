/*
 * Serializable view data for the home info ORIGINAL_PRODUCT holder; text and image fields default
 * to null, both visibility flags to false, and titleReplaceForm to a placeholder template.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable

/**
 * 오리지널 프로덕트 뷰 데이터
 */
@Serializable
data class HomeInfoOriginalProductViewData(
    val title: String? = null,
    val contentTitle: String? = null,
    val originalId: String? = null,
    val titleImage: String? = null,
    val titleReplaceForm: String = "{CONTENT_TITLE}",
    val thumbnailImage: String? = null,
    val isServiceVisible: Boolean = false,
    val isConnectVisible: Boolean = false
) : HomeInfoViewData(HomeInfoHolderType.ORIGINAL_PRODUCT) {
    /**
     * Returns one constant key for every instance, whatever originalId or the other fields hold.
     */
    override val dataSourceKey: String
        get() = "home.info.originalProductId"

}
