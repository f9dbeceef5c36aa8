/*
 * Serializable bundle of ticket history add view data with optional meta, which decodes to null
 * when missing from input.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import com.obnevik.kakaowebtoon.framework.repository.coroutine.ModelPack

import kotlinx.serialization.Serializable

@Serializable
data class TicketHistoryAddPack(
    val ticketHistoryAddViewData: List<TicketHistoryAddViewData>,
    val ticketHistoryAddMeta: TicketHistoryAddMeta? = null
) : ModelPack
