/*
 * Serializable view data for the regulation row of the ticket purchase list, tagged with the
 * REGULATION holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import kotlinx.serialization.Serializable

@Serializable
data class TicketPurchaseRegulationViewData(
    val regulationId: String = "home.ticket.purchase.regulation.id",
    val hasBanner: Boolean = false,
    val noPossession: Boolean = false,
) : TicketPurchaseViewData(TicketPurchaseHolderType.REGULATION) {
    /**
     * Every instance left at the default regulationId reports the same key.
     */
    override val dataSourceKey: String
        get() = regulationId
}
