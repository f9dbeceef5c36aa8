/*
 * Holds one advertisement card for the home info list as view data, with its own content plus a
 * fallback default ad, and works out which kind of ad to show from which fields are filled.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType

data class Advertisement(
    val itemId: String,
    val moment: Boolean = false,
    val backgroundColor: Int = Color.BLACK,
    val titleColor: Int = Color.BLACK,
    val subtitle: String? = null,
    val title: String? = null,
    val thumbnailImage: String? = null,
    val url: String? = null,
    val status: Boolean = false,
    val defaultAdBackgroundColor: Int = Color.BLACK,
    val defaultAdTitleColor: Int = Color.WHITE,
    val defaultAdSubtitle: String? = null,
    val defaultAdTitle: String? = null,
    val defaultAdThumbnailImage: String? = null,
    val defaultAdUrl: String? = null,
    val cardGroupId: String? = null,
    val contentId: String? = null
): HomeInfoViewData(HomeInfoHolderType.ADVERTISEMENT) {
    val adType: AdType
        get() {
            // Checks run in order, so a non-empty title wins even when moment is true; for
            // example, a null title, moment false and defaultAdTitle "x" give DEFAULT.
            return when {
                !title.isNullOrEmpty() -> AdType.OPERATION
                moment -> AdType.ADFIT
                !defaultAdTitle.isNullOrEmpty() -> AdType.DEFAULT
                else -> AdType.NONE
            }
        }

    override val dataSourceKey
        get() = "home.info.advertisementId"
}
