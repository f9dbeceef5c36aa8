package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleViewData(val type: MainScheduleViewHolderType)
  : BaseItemViewHolderData<MainScheduleViewHolderType>() {
    // Defaults to the data's own type.
    override val viewHolderType: MainScheduleViewHolderType = type

    override fun equals(other: Any?): Boolean {
        // Anything outside this hierarchy, including null, is unequal without further checks.
        if (other !is MainScheduleViewData) return false
        // This `when` is an expression over a sealed type, so adding a subtype fails to compile
        // until a branch is added here and in hashCode.
        return when (other) {
            is ScheduleNormalData -> other == this
            is ScheduleBigData -> other == this
            is ScheduleGridData -> other == this
            is ScheduleWideData -> other == this
            is ScheduleAdData -> other == this
            is ScheduleEmptyData -> other == this
            is ScheduleBigEmptyData -> other == this
            is ScheduleEmptyTextData -> other == this
            is ScheduleCompanyInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is ScheduleNormalData -> hashCode()
            is ScheduleBigData -> hashCode()
            is ScheduleGridData -> hashCode()
            is ScheduleWideData -> hashCode()
            is ScheduleAdData -> hashCode()
            is ScheduleEmptyData -> hashCode()
            is ScheduleBigEmptyData -> hashCode()
            is ScheduleEmptyTextData -> hashCode()
            is ScheduleCompanyInfo -> hashCode()
        }
    }

    /**
     * Every instance is typed AD. Colours default to black, except the default-ad title, which
     * defaults to white. adIndex defaults to -1.
     */
    @Serializable
    class ScheduleAdData(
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
        override val adIndex: Int = -1
    ) : MainScheduleViewData(MainScheduleViewHolderType.AD), AdvertisementViewData {
        /**
         * Built from itemId alone, so two ads with the same itemId share a key whatever their
         * other fields; itemId "42" gives "schedule:42:ad".
         */
        override val dataSourceKey: String
            get() = "schedule:${itemId}:ad"
    }
}
