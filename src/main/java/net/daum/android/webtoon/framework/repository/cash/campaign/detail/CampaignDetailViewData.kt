/*
 * Models the rows of a campaign detail list as a closed set of data-class variants under one base
 * type. Each row's list id serves as its data source key. The main row takes its key from its
 * campaign id, and the empty row from emptyId. Only the reward apply row is Parcelable, written
 * and read field by field in one fixed order.
 */
package net.daum.android.webtoon.framework.repository.cash.campaign.detail

import android.os.Parcel
import android.os.Parcelable
import net.daum.android.webtoon.framework.repository.ViewData

sealed class CampaignDetailViewData(val campaignDetailListId: String): ViewData() {
    /**
     * Example: DetailMainData(campaignId = 42) gives "42", while every DetailSectionData gives
     * "campaign_detail_section", so section rows share a key.
     */
    override val dataSourceKey: String get() {
        return campaignDetailListId
    }

    // Every subclass supplies its own data class implementation
    override fun hashCode(): Int {
        // Each branch calls the variant's own generated hashCode, since every subclass is a data
        // class that overrides it.
        return when (this) {
            is DetailTopImage -> hashCode()
            is DetailMainData -> hashCode()
            is DetailSectionData -> hashCode()
            is RewardApplyData -> hashCode()
            is DetailEmptyData -> hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CampaignDetailViewData) {
            return false
        }
        // other == this calls other.equals(this), so the result follows the data class equality of
        // the other object's variant.
        return when (other) {
            is DetailTopImage -> other == this
            is DetailMainData -> other == this
            is DetailSectionData -> other == this
            is RewardApplyData -> other == this
            is DetailEmptyData -> other == this
        }
    }

    data class DetailTopImage(val thumbnailUrl: String? = null): CampaignDetailViewData("campaign_detail_top_image")

    /**
     * rewardJoin is mutable yet part of the generated equals and hashCode, so changing it changes
     * equality.
     */
    data class DetailMainData(
        val campaignId: Long = 0L,
        val thumbnailUrl: String? = null,
        val rewardUnit: String? = null,
        val rewardAmount: Long? = 0L,
        val title: String? = null,
        val copy: String? = null,
        val webtoonEpisodeId: Long = 0L,
        var rewardJoin: Boolean = false
    ): CampaignDetailViewData(campaignId.toString())

    data class DetailSectionData(
        val type: String? = null,
        val headline: String? = null,
        val contents: ArrayList<String>? = null
    ): CampaignDetailViewData("campaign_detail_section")

    data class DetailEmptyData(
        val emptyId: String = "trevi_detail_empty"
    ): CampaignDetailViewData(emptyId)

    data class RewardApplyData(
        val alreadyComplete: Boolean? = false,
        val campaignId: Long = 0L,
        val contentUserId: Long = 0L,
        val id: Long = 0L,
        val status: String? = null,
        val token: String? = null,
        val missionEpisodeId: Long = 0L
    ): CampaignDetailViewData("campaign_detail_apply"), Parcelable {
        /**
         * Reads must follow the write order in writeToParcel; alreadyComplete uses readValue so
         * that a null survives the round trip.
         */
        constructor(parcel: Parcel): this(
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(alreadyComplete)
            parcel.writeLong(campaignId)
            parcel.writeLong(contentUserId)
            parcel.writeLong(id)
            parcel.writeString(status)
            parcel.writeString(token)
            parcel.writeLong(missionEpisodeId)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android rebuilds instances through the field named CREATOR, and newArray returns an
         * array of nulls of the requested size.
         */
        companion object CREATOR: Parcelable.Creator<RewardApplyData> {
            override fun createFromParcel(parcel: Parcel): RewardApplyData {
                return RewardApplyData(parcel)
            }

            override fun newArray(size: Int): Array<RewardApplyData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
