/*
 * Pairs a request id with a list of TreviAd entries; both nullable.
 */
package net.daum.android.webtoon.advertisement.domain

data class OfferWall (
    val reqId: String? = null,

    val ads: ArrayList<TreviAd>? = null
)
