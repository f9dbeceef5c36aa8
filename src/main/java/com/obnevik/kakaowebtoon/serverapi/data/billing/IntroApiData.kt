/*
 * Declares kotlinx.serialization data classes for a billing response, with the nested types
 * declared inside IntroApiData so other code names them as IntroApiData.PayItem and so on. Every
 * property has a default, so a JSON key that is absent decodes to null, false or zero instead of
 * failing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.billing

import kotlinx.serialization.Serializable

/**
 * Limits and totals are Double, so fractional amounts keep their fraction; an absent value reads
 * as 0.0 and looks the same as a zero that was sent.
 */
@Serializable
data class IntroApiData(
    val userId: String? = null,
    val ageVerified: Boolean = false,
    val autoPayDesc: String? = null,
    val autoPayInUse: Boolean = false,
    val specificPayItem: PayItem?= null,
    val specialPayItem: PayItem? = null,
    val topBannerInfo: TopBannerInfo? = null,
    val payItems: List<PayItem>? = null,
    val banners: List<Banner>? = null,
    val paymentPolicy: Policy? = null,
    val remainMonthlyPayLimit: Double = 0.0,
    val remainPossessionLimit: Double = 0.0,
    val siteCode: String? = null,
    val totalAmount: Double = 0.0,
    val paymentExtraInfo: PaymentExtraInfo? = null
) {

@Serializable
 data class TopBannerInfo(
    val discountEventOngoing: Boolean = false,
    val discountEventEndDt: String? = null
)
    @Serializable
 data class Policy(
    val policyDesc: String? = null,
    val policyTitle: String? = null,
    val policyType: String? = null
)
    @Serializable
 data class PaymentExtraInfo(
    val isExistPaymentByUserId: Boolean = false,
    val paymentCountByDevice: Int = 0
 )
    @Serializable
data class Banner(
    val displayDesc: String? = null,
    val displaySubDesc: String? = null,
    val displayOrder: String? = null,
    val position: String? = null,
    val bannerType: String? = null,
    val imageUrl: String? = null,
    val thumbnailUrl: String? = null,
    val lightImageUrl:String? = null,
    val lightThumbnailUrl:String? = null,
    val linkUrl: String? = null
)

    /**
     * One PayItem type serves the payItems list and both single optional items of the outer class;
     * payBys and payEvent use further types from this same outer class.
     */
    @Serializable
data class PayItem(
    val payItemId: Long = 0L,
    val ageType: String? = null,
    val currency: String? = null,
    val default: Boolean = false,
    val displayOrder: Int = 0,
    val giveAmount: Double = 0.0,
    val totalGiveAmount: Double = 0.0,
    val iapProductId: String? = null,
    val itemName: String? = null,
    val markType: String? = null,
    val payBys: List<PayBys>? = null,
    val payEvent: PayEvent? = null,
    val price: Double = 0.0
)
    /**
     * When ratio, amount or originalPrice is absent it reads as 0.0, which cannot be told apart
     * from a zero that was sent.
     */
    @Serializable
data class PayEvent(
    val eventName: String? = null,
    val eventDesc: String? = null,
    val eventType: String? = null,
    val amountType: String? = null,
    val ratio: Double = 0.0,
    val amount: Double = 0.0,
    val originalPrice: Double = 0.0,
    val eventEndDt: String? = null
)
    /**
     * The annotation still applies to PayBys despite the blank line between them.
     */
    @Serializable

data class PayBys(
    val pgCodeId: Long = 0L,
    val pgProvider: String? = null,
    val payBy: String? = null,
    val payByNick: String? = null,
    val pgMethodCode: String? = null
)



}
