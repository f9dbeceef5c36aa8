/*
 * Holds one raffle result for display, keyed by its id, which defaults to the literal raffleId.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.repository.ViewData

data class RaffleViewData(
    val id: String = "raffleId",
    val winningImage: String? = null,
    val receivedAt: String? = null,
    val name: String? = null
) : ViewData() {
    override val dataSourceKey: String
        get() = id
}
