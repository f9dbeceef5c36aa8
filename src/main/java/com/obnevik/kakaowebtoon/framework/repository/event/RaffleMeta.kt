/*
 * Holds a raffle entry's id and optional nullable text fields as a serializable Meta.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

@Serializable
data class RaffleMeta(
    val id: String = "raffleId",
    val winningImage: String? = null,
    val receivedAt: String? = null,
    val name: String? = null,
    val topTitle: String? = null,
    val receivedMessage: String? = null,
) : Meta {
    /**
     * Entries are keyed by id, so metas left with the default id share one key.
     */
    override val dataSourceKey
        get() = id
}
