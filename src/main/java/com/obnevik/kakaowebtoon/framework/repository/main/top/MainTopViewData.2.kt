package com.obnevik.kakaowebtoon.framework.repository.main.top

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainTopViewData(
    val type: MainTopViewHolderType,
) : BaseItemViewHolderData<MainTopViewHolderType>() {

    override val viewHolderType = type

    // Equality is decided by the concrete variant's own equals.
    override fun equals(other: Any?): Boolean {
        if (other !is MainTopViewData) return false
        // The when lists every variant of the sealed class, so adding a new variant without adding
        // it here stops compilation.
        return when (other) {
            is TopCompanyInfo, is TopCategory, is TopHeader, is TopLongWide, is TopBig, is TopNormal,
            is TopEmpty, is TopAdData, is TopNoData -> {
                other == this
            }
        }
    }

    override fun hashCode(): Int {
        // Like equals, this when must name every variant to compile.
        return when (this) {
            is TopCompanyInfo -> hashCode()
            is TopCategory -> hashCode()
            is TopHeader -> hashCode()
            is TopLongWide -> hashCode()
            is TopBig -> hashCode()
            is TopNormal -> hashCode()
            is TopEmpty -> hashCode()
            is TopAdData -> hashCode()
            is TopNoData -> hashCode()
        }
    }

    /**
     * Every field except itemId has a default, so serialized input carrying only itemId still
     * deserializes.
     */
    @Serializable
    class TopAdData(
        override val itemId: String,
        override val externalAd: Boolean = false,
        override val backgroundColor: Int = Color.BLACK,
        override val titleColor: Int = Color.BLACK,
        override val subtitle: String? = null,
        override val title: String? = null,
        override val thumbnailImage: String? = null,
        override val url: String? = null,
        override val status: Boolean = false,
        override val defaultAdBackgroundColor: Int = Color.BLACK,
        override val defaultAdTitleColor: Int = Color.WHITE,
        override val defaultAdSubtitle: String? = null,
        override val defaultAdTitle: String? = null,
        override val defaultAdThumbnailImage: String? = null,
        override val defaultAdUrl: String? = null,
        override val cardGroupId: String? = null,
        override val contentId: String? = null,
        override val adIndex: Int = -1,
    ) : MainTopViewData(MainTopViewHolderType.TopAD),
        AdvertisementViewData {

        /**
         * Keys depend only on itemId: itemId "7" gives "main.top.ad.7", so two ads with the same
         * itemId share one key.
         */
        override val dataSourceKey: String
            get() {
            return "main.top.ad.$itemId"
        }
    }

}
