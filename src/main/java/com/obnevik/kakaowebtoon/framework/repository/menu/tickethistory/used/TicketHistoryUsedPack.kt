/*
 * Serializable model pack that bundles the used-ticket history view rows with optional metadata,
 * which defaults to null when absent.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import com.obnevik.kakaowebtoon.framework.repository.coroutine.ModelPack

import kotlinx.serialization.Serializable

@Serializable
data class TicketHistoryUsedPack(
        val ticketHistoryUsedViewData: List<TicketHistoryUsedViewData>,
        val ticketHistoryUsedMeta: TicketHistoryUsedMeta? = null
): ModelPack
