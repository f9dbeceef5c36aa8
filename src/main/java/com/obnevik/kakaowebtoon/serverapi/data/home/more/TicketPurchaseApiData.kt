/*
 * Describes the ticket-purchase response as nested kotlinx.serialization classes: the user's own
 * holdings under my, purchasable offers under products, and content details. Every property has a
 * default, so a JSON object missing any key still decodes, giving null for objects, strings and
 * lists and 0 for counts and prices.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home.more

import kotlinx.serialization.Serializable

@Serializable
data class TicketPurchaseApiData(
    val my: My? = null,
    val products: Products? = null,
    val content: Content? = null
) {
    @Serializable
    data class My(
        val tickets: Tickets? = null,
        val cash: Cash? = null,
        val unreadLockedEpisodeCount: Long = 0,
    )

    @Serializable
    data class Tickets(
        val rentalTicketCount: Long = 0,
        val possessionTicketCount: Long = 0
    )

    @Serializable
    data class Cash(
        val amount: Long = 0,
    )

    @Serializable
    data class Products(
        val rentalTicket: RentalTicket? = null,
        val possessionTicket: PossessionTicket? = null
    )

    @Serializable
    data class RentalTicket(
        val price: Long = 0,
        val discount: Discount? = null,
        val packages: List<Package>? = null
    )

    /**
     * Has the same fields as RentalTicket but is a separate type, so a change to one shape must be
     * repeated here if both are to stay alike.
     */
    @Serializable
    data class PossessionTicket(
        val price: Long = 0,
        val discount: Discount? = null,
        val packages: List<Package>? = null
    )

    /**
     * The date strings are kept as raw text and nothing here parses them, so any format check
     * falls to the caller.
     */
    @Serializable
    data class Discount(
        val discountedPrice: Long = 0,
        val fromDateTime: String? = null,
        val toDateTime: String? = null
    )

    @Serializable
    data class Package(
        val id: Long = 0,
        val name: String? = null,
        val ticketCount: Long = 0,
        val bonusTicketCount: Long = 0,
        val included: List<Included>? = null,
        val allTicketCount: Long = 0
    )

    @Serializable
    data class Included(
        val quantity: Long = 0,
        val ticketPackageId: Long = 0
    )

    @Serializable
    data class Content(
        val id: Long = 0,
        val title: String? = null,
        val featuredTabThumbnailImage: String? = null
    )
}
