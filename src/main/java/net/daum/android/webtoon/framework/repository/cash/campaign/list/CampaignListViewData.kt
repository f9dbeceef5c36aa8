/*
 * Models the rows of a cash campaign list as a sealed set of view items: a header, a total-amount
 * row, one row per campaign and a message row. Each subclass passes a fixed or derived id to the
 * base constructor, and dataSourceKey returns that id.
 */
package net.daum.android.webtoon.framework.repository.cash.campaign.list

import net.daum.android.webtoon.framework.repository.ViewData

/**
 * campaignViewListId is the key each item exposes through dataSourceKey; fixed strings give every
 * header, total and message row the same key.
 */
sealed class CampaignListViewData(val campaignViewListId: String) : ViewData() {

    data class CampaignListHeader(
        val headerId: String = "cash_campaign_header"
    ) : CampaignListViewData(headerId)

    data class CampaignListTotalAmount(
        val totalAmount: Int = 0
    ) : CampaignListViewData(CAMPAIGN_TOTAL_AMOUNT_KEY)

    /**
     * The key is campaignId as text, so campaigns with equal ids share a key; campaignId 42 gives
     * "42", and the default 0 gives "0".
     */
    data class CampaignListMainData(
            val campaignId: Long = 0,
            val title: String? = null,
            val startDate: String? = null,
            val endDate: String? = null,
            val copy: String? = null,
            val image: String? = null,
            val manual: ArrayList<String>? = null,
            val notice: ArrayList<String>? = null,
            val episodeId: Long = 0,

            val rewardAmount: Long = 0,
            val rewardUnit: String? = null,
            val rewardJoin: Boolean = false
    ) : CampaignListViewData(campaignId.toString())

    /**
     * Tells an empty list (NODATA) apart from a failure (ERROR) for the message row.
     */
    enum class CampaignListMessageType {
        NODATA, ERROR
    }

    /**
     * type is nullable, so a message may carry neither kind.
     */
    data class CampaignListMessage(
            val message: String? = null,
            val type: CampaignListMessageType? = null
    ) : CampaignListViewData("cash_campaign_message_data")

    override val dataSourceKey: String get() {
        return campaignViewListId
    }

    override fun hashCode(): Int {
        return when (this) {
            is CampaignListHeader -> hashCode()
            is CampaignListTotalAmount -> hashCode()
            is CampaignListMainData -> hashCode()
            is CampaignListMessage -> hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        return (other is CampaignListViewData && when (other) {
            is CampaignListHeader -> other == this
            is CampaignListTotalAmount -> other == this
            is CampaignListMainData -> other == this
            is CampaignListMessage -> other == this
        })
    }

    companion object {
        // Data source key of the total amount item
        const val CAMPAIGN_TOTAL_AMOUNT_KEY = "cash_campaign_total_amount"
    }

}
