/*
 * Pairs a required numeric id with an optional type label defaulting to null.
 */
package net.daum.android.webtoon.core.remote.data

data class TicketApiData constructor(
        val id: Long,
        val type: String? = null
)
