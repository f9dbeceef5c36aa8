// Stand-in for the AdFit SDK's event report payload (com.kakao.adfit.core.AdEventPayload).
package com.kakao.adfit.core

class AdEventPayload(val name: String, val campaignId: String?) {

    /** Makes a report's payload when it is sent. */
    fun interface AdEvent {
        fun create(): AdEventPayload
    }

    object Factory {
        fun create(view: AdCreative, event: com.kakao.adfit.core.AdEvent): AdEventPayload =
            AdEventPayload(view.name, null)

        fun createWithCampaignId(view: AdCreative, event: com.kakao.adfit.core.AdEvent, campaignId: String?): AdEventPayload =
            AdEventPayload(view.name, campaignId)
    }
}
